package app.util;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import ads.SwitchTask;

import com.belnono.sshtunnel.MainActivity;

/**
 * "Update" in the update dialog: saves the new config through SwitchTask 0 (belnono_table and
 * CurrentConfigVersion).
 */
public final class UpdateDialogListener implements DialogInterface.OnClickListener {
    public final ConfigRecord record;
    public final SharedPreferences prefs;
    public final MainActivity activity;
    public final SwitchTask saver;

    public UpdateDialogListener(ConfigRecord record, SharedPreferences prefs, MainActivity activity, SwitchTask saver) {
        this.record = record;
        this.prefs = prefs;
        this.activity = activity;
        this.saver = saver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.saver.invoke(this.record);
    }
}
