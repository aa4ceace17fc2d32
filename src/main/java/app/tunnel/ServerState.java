/*
 * Lazily created singleton holding the listener's channel, selector, listening flag and port,
 * shared by the binder and the relay.
 */
package app.tunnel;

import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;

public final class ServerState {
    public static volatile ServerState instance;
    public final int kind;
    public ServerSocketChannel serverChannel;
    public Selector selector;
    public boolean listening;
    public int port;

    public ServerState(int kind) {
        this.kind = kind;
    }

    /**
     * Creation is synchronized on the class, so only one instance is ever made; it starts on port
     * 8080 and not listening.
     */
    public static ServerState getInstance() {
        synchronized (ServerState.class) {
            if (instance == null) {
                ServerState state = new ServerState(0);
                state.port = 8080;
                state.listening = false;
                instance = state;
            }
        }
        return instance;
    }

}
