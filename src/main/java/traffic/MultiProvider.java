package traffic;

/**
 * Holds the one traffic counter; getCounter() brings it up to date before handing it out.
 */
public final class MultiProvider {

    private static final MultiProvider INSTANCE = new MultiProvider();
    public final TrafficCounter counter = new TrafficCounter();

    public static MultiProvider getInstance() {
        return INSTANCE;
    }

    public final TrafficCounter getCounter() {
        this.counter.refresh();
        return this.counter;
    }
}
