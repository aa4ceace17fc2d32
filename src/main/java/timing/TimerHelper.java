package timing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * TimerService's receivers (countdown, elapsed, limit), registered through NotificationHelper;
 * what they do on a broadcast is the service's hidden native code, so here they only receive.
 */
public final class TimerHelper extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
