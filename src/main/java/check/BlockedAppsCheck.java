package check;

import java.util.Timer;

/**
 * Periodic check for installed packages that must be removed: a Timer runs TimerTaskAction 1,
 * which posts SwitchRunnable 2 to handler; finish() stops the timer once the dialog shows.
 */
public final class BlockedAppsCheck {
    public Object handler;
    public Object packages;
    public Object owner;
    public Object listener;
    public Timer timer;

    public final void finish() {
        if (this.timer != null) {
            this.timer.cancel();
        }
    }
}
