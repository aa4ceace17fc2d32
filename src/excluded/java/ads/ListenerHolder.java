/*
 * Holds an enabled flag, a change handler, a copy-on-write listener list and an owner object,
 * tagged with a type that says what the owner is.
 */
package ads;

import com.belnono.sshtunnel.MainActivity;

import components.OwnerComponent;
import handlers.ChangeHandler;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerHolder {
    public boolean enabled;
    public ChangeHandler listener;
    public final CopyOnWriteArrayList listeners;
    public int type;
    public Object owner;

    public ListenerHolder(boolean enabled) {
        this.enabled = enabled;
        this.listeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Holders built from an owner component start disabled with type 1, and those built from the
     * activity start enabled with type 0, so type tells which cast fits owner.
     */
    public ListenerHolder(OwnerComponent component) {
        this(false);
        this.type = 1;
        this.owner = component;
    }

    public ListenerHolder(MainActivity activity) {
        this(true);
        this.type = 0;
        this.owner = activity;
    }
}
