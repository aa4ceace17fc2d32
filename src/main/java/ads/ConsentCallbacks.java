/*
 * Copies DeviceInfo.hardwareId() to the system clipboard when its dialog is configured, confirms
 * with a short toast and then dismisses the dialog.
 */
package ads;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import app.ui.export.ExportCallback;
import app.util.DeviceInfo;


import dialog.DialogBuilder;


import com.belnono.sshtunnel.MainActivity;



/**
 * Handles the dialog that copies the device id.
 */
public final class ConsentCallbacks implements ExportCallback {
    public final MainActivity activity;

    public ConsentCallbacks(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onConfigured(DialogBuilder dialogBuilder) {
        ((ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(DeviceInfo.hardwareId());
        Toast.makeText(this.activity, "Copied!", Toast.LENGTH_SHORT).show();
        // Dismissal comes last, so an exception from the copy or the toast leaves the dialog open.
        dialogBuilder.dismiss();
    }
}
