/*
 * Dialog callback in which every kind simply dismisses the dialog; kind 1 reads the shared
 * preferences store first.
 */
package app.info;

import app.ui.export.ExportCallback;
import app.util.PrefsStore;

import com.belnono.sshtunnel.MainActivity;

import dialog.DialogBuilder;

public final class TransportCallbacks implements ExportCallback {

    public final int kind;

    public TransportCallbacks(int kind) {
        this.kind = kind;
    }

    @Override
    public void onConfigured(DialogBuilder dialog) {
        // Any kind other than 1, including 0 or negative values, takes the default branch.
        switch (this.kind) {
            case 1: {
                // reads MainActivity.prefs; the value is not used
                PrefsStore prefs = MainActivity.prefs;
                dialog.dismiss();
                return;
            }
            default: {
                dialog.dismiss();
                return;
            }
        }
    }

}
