package ads;

import android.app.ActivityManager;
import android.content.Context;

import app.ui.export.ExportCallback;
import dialog.DialogBuilder;

/**
 * OK button of the clear-data warning: wipes the app's data (settings, imported and fetched
 * configs); the system then ends the app.
 */
public final class ClearDataListener implements ExportCallback {
    public final Context context;

    public ClearDataListener(Context context) {
        this.context = context;
    }

    @Override
    public void onConfigured(DialogBuilder dialog) {
        dialog.dismiss();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();
    }
}
