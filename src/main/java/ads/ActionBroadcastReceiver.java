/*
 * Broadcast receiver whose kind picks the action: kind 0 treats target as the MainActivity and
 * refreshes its time text with the formatted current time.
 */
package ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.DeviceInfo;
import app.util.PrefsStore;

import com.belnono.sshtunnel.MainActivity;

public final class ActionBroadcastReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public ActionBroadcastReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                PrefsStore dataStore = MainActivity.prefs;
                mainActivity.timeText.setText(DeviceInfo.formattedTime());
                return;
            // Any other kind ignores the broadcast, so target is cast only when kind is 0.
            default:
                break;
        }
    }
}
