package timing;

/**
 * Type of TimerService's helper fields; only the service's native code uses them.
 */
public final class TimerHelper {
}
