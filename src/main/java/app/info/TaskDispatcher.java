/*
 * Handles the confirm action of export-related dialogs, with kind choosing the action and owner
 * and payload cast to match. Kind 4 checks the export filename and the optional password, encrypts
 * the dialog's JSON config into a static byte field, and opens the system create-document picker.
 * Any other kind stores a trimmed hardware ID on the dialog.
 */
package app.info;

import app.ui.export.ExportCallback;
import app.ui.export.ExportDialog;
import app.util.DeviceInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.belnono.sshtunnel.util.CustomEditText;

import org.json.JSONException;

import dialog.DialogBuilder;

public final class TaskDispatcher implements ExportCallback {

    public final int kind;
    public final Object owner;
    public final Object payload;

    public TaskDispatcher(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void onConfigured(DialogBuilder builder) {
        switch (this.kind) {
            case 4:
                ExportDialog dialog = (ExportDialog) this.owner;
                Context context = (Context) this.payload;
                String filename = dialog.fileNameEdit.getText()
                    .toString();
                // An empty name only shows a toast and returns without dismissing the dialog, so
                // the user can correct it; the name is not trimmed here, so a name made only of
                // spaces passes this check.
                if (filename.isEmpty()) {
                    Toast.makeText(context, "Filename cannot be empty!", Toast.LENGTH_SHORT)
                        .show();
                } else {
                    Context ctx = dialog.context;
                    try {
                        if (dialog.passwordCheck.isChecked() && dialog.passwordText.getText()
                            .toString()
                            .isEmpty()) {
                            // This branch still reaches the dismiss below, so an empty password
                            // closes the dialog after the toast.
                            Toast.makeText(ctx,
                                "Password cannot be empty!", Toast.LENGTH_SHORT)
                                .show();
                        } else {
                            // The encrypted text is kept in the static ExportDialog.encryptedBytes
                            // because the intent carries no file data; the picker's result comes
                            // back to the activity with request code 2.
                            ExportDialog.encryptedBytes = DeviceInfo.encrypt(
                                dialog.buildExportJson().toString(),
                                "EXPORT_KEY_PLACEHOLDER"
                            ).getBytes();
                            Intent exportIntent = new Intent("android.intent.action.CREATE_DOCUMENT");
                            exportIntent.addCategory("android.intent.category.OPENABLE");
                            exportIntent.setType("application/octet-stream");

                            String filename2 = dialog.fileNameEdit.getText().toString();
                            // The extension is added only when it is missing: "backup" becomes
                            // "backup.ecl", while "backup.ecl" stays as it is.
                            if (!filename2.endsWith(".ecl")) {
                                filename2 = String.valueOf(filename2) + ".ecl";
                            }
                            // dialog.context must be an Activity, because it is cast to one for
                            // startActivityForResult.
                            exportIntent.putExtra(
                                "android.intent.extra.TITLE",
                                filename2
                            );
                            ((Activity) ctx).startActivityForResult(exportIntent, 2);
                        }
                    } catch (JSONException e) {
                        Toast.makeText(ctx, "Failed to build config for export", Toast.LENGTH_SHORT).show();
                    }
                    builder.dismiss();
                }
                return;
            default:
                ExportDialog dialog2 = (ExportDialog) this.owner;
                CustomEditText input = (CustomEditText) this.payload;
                // Trimming makes a whitespace-only entry count as empty. Rejecting it unchecks
                // hwidCheck, and the dialog is dismissed in both branches.
                String hw = input.getText().toString().trim();
                if (hw.isEmpty()) {
                    Toast.makeText(dialog2.context, "Hardware ID cannot be empty!", Toast.LENGTH_LONG).show();
                    dialog2.hwidCheck.setChecked(false);
                } else {
                    dialog2.hwid = hw;
                }
                builder.dismiss();
        }
    }
}
