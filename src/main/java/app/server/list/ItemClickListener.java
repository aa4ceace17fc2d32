package app.server.list;

import ads.ServerDialogHolder;

import app.util.Disconnector;
import app.util.DeviceInfo;
import app.util.PrefsStore;


import android.content.SharedPreferences;
import android.view.View;

import com.belnono.sshtunnel.MainActivity;

import dialog.DialogBuilder;

import org.json.JSONObject;

/**
 * One listener type serves two click roles, chosen by kind. target and argument are cast to a
 * different type for each kind, so a mismatched pair throws ClassCastException on the first click,
 * not at construction.
 */
public final class ItemClickListener implements View.OnClickListener {
    // 0: select a list entry, 1: disconnect and close the dialog
    public final int kind;
    public final Object target;
    public final Object argument;

    public ItemClickListener(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                ServerListAdapter adapter = (ServerListAdapter) this.target;
                JSONObject item = (JSONObject) this.argument;
                ServerDialogHolder dialog = adapter.actions;
                // With no actions attached to the adapter, a row click does nothing.
                if (dialog != null) {
                    // position 0 is the server list, anything else the tweak list
                    switch (dialog.kind) {
                        case 0: {
                            MainActivity activity = dialog.activity;
                            // JSONObject does not override equals, so indexOf finds only the same
                            // instance held in serverItems; a copy gives -1 and nothing is saved.
                            int position = activity.serverItems.indexOf(item);
                            if (position >= 0) {
                                PrefsStore prefs = MainActivity.prefs;
                                SharedPreferences.Editor editor = prefs.preferences.edit();
                                // The position is saved as a decimal string run through
                                // DeviceInfo.encode, and saved before selectServer is called.
                                editor.putString("ServerPos", DeviceInfo.encode(Integer.toString(position), DeviceInfo.preferenceKey()));
                                editor.apply();
                                activity.selectServer(position);
                                activity.refreshViews();
                            }
                            // Runs whether or not the item was found.
                            dialog.dialog.dismiss();
                            return;
                        }
                        default: {
                            MainActivity activity = dialog.activity;
                            int position = activity.tweakItems.indexOf(item);
                            if (position >= 0) {
                                PrefsStore prefs = MainActivity.prefs;
                                SharedPreferences.Editor editor = prefs.preferences.edit();
                                editor.putString("TweakPos", DeviceInfo.encode(Integer.toString(position), DeviceInfo.preferenceKey()));
                                editor.apply();
                                activity.selectTweak(position);
                                activity.refreshViews();
                            }
                            dialog.dialog.dismiss();
                            return;
                        }
                    }
                }
                return;
            }
            case 1: {
                Disconnector disconnector = (Disconnector) this.target;
                DialogBuilder cancelDialog = (DialogBuilder) this.argument;
                try {
                    disconnector.disconnect();
                } finally {
                    cancelDialog.dismiss();
                }
                return;
            }
            default:
                break;
        }
    }
}
