/*
 * Holds one constant, BASE, set to zero in a static initializer.
 */
package ads;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class SharedIds {
    public static final int BASE;

    static {
        BASE = 0;
        new AtomicInteger(1);
    }
}
