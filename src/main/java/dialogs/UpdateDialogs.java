package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.ui.export.UpdateDialogModel;

/**
 * The dialog offering a newer config.
 */
public final class UpdateDialogs {

    public static AlertDialog showUpdateDialog(Context context, UpdateDialogModel model, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle("Update available")
                .setMessage(model.notes)
                .setPositiveButton("Update", listener)
                .setNegativeButton("Later", null)
                .show();
    }
}
