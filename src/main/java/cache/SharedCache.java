package cache;

import java.util.HashMap;

/** The tunnel's shared session cache, emptied when the tunnel goes down. */
public final class SharedCache extends HashMap<Object, Object> {
    public SharedCache(int capacity) {
        super(capacity);
    }

    public void initialize() {
        clear();
    }
}
