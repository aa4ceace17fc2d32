package state;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The usage-time state: remaining time in milliseconds and whether the timer service runs.
 */
public final class ServiceStateHolder {

    private static final ServiceStateHolder INSTANCE = new ServiceStateHolder();
    public static long remaining;
    public final Object running = new AtomicBoolean(false);

    public static ServiceStateHolder getInstance() {
        return INSTANCE;
    }

    public static ServiceStateHolder instance() {
        return INSTANCE;
    }

    public final void reset() {
        remaining = 0;
        ((AtomicBoolean) this.running).set(false);
    }
}
