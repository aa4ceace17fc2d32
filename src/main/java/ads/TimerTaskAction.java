package ads;

import android.os.Handler;

import check.BlockedAppsCheck;
import com.belnono.sshtunnel.MainActivity;
import com.belnono.sshtunnel.timer.TimerService;
import state.ServiceStateHolder;

import java.util.TimerTask;

/**
 * Timer task that dispatches on {@code kind}: posts work to the main activity's UI thread or to a handler,
 * or ticks the timer service while time remains.
 */
public final class TimerTaskAction extends TimerTask {

    public final Object target;
    public final int kind;

    public TimerTaskAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // TimerTask.run executes on the Timer's background thread, so kinds 0 and 1 only hand work
        // to the UI thread or a Handler and touch no views here.
        switch (kind) {
            case 0:
                MainActivity activity = (MainActivity) target;
                activity.runOnUiThread(new SwitchRunnable(1, this));
                return;
            case 1:
                BlockedAppsCheck client = (BlockedAppsCheck) target;
                ((Handler) client.handler).post(new SwitchRunnable(2, this));
                return;
            default:
                TimerService service = (TimerService) target;
                ServiceStateHolder.instance().getClass();
                // The tick runs only while remaining time is above zero. At zero or below the task
                // still fires but does nothing.
                if (ServiceStateHolder.remaining > 0) {
                    TimerService.a(service);
                }
                return;
        }
    }
}
