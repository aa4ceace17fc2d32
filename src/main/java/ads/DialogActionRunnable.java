/*
 * Runnable that, when run, opens one of two dialogs on the activity held by a
 * TelegramJoinListener, with kind choosing which one.
 */
package ads;

import app.ui.export.ExportDialog;
import app.util.DeviceInfo;
import app.util.PrefsStore;
import dialog.DialogBuilder;

import com.belnono.sshtunnel.MainActivity;
import com.belnono.sshtunnel.R;

public final class DialogActionRunnable implements Runnable {
    public final int kind;
    public final TelegramJoinListener owner;

    public DialogActionRunnable(TelegramJoinListener listener, int kind) {
        this.kind = kind;
        this.owner = listener;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Kind 0 only constructs an ExportDialog for the activity, and the new object is not
            // kept.
            case 0:
                new ExportDialog(owner.activity);
                return;
            // Every kind other than 0 lands here and shows the hardware-ID dialog.
            default:
                MainActivity mainActivity = owner.activity;
                PrefsStore dataStore = MainActivity.prefs;
                // The dialog shows the device hardware ID, and the Copy button hands the dialog to
                // ConsentCallbacks, which copies the ID.
                DialogBuilder builder = new DialogBuilder(mainActivity, 4);
                builder.setIcon(R.drawable.ic_hardware_id);
                builder.applyStyle();
                builder.setTitle("Hardware ID", true);
                builder.setMessage(DeviceInfo.hardwareId());
                builder.setPositiveButton("Copy", new ConsentCallbacks(mainActivity));
                // Cancel gets no listener of its own.
                builder.setNegativeButton("Cancel", null);
                builder.show();
                return;
        }
    }
}
