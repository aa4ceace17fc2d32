package app.tunnel;

public final class ServerState {
    public static volatile ServerState instance;
    public final int kind;
    public Object owner;
    public Object callback;
    public boolean posted;
    public int port;

    public ServerState(int i) {
        this.kind = i;
    }

    public static ServerState getInstance() {
        synchronized (ServerState.class) {
            if (instance == null) {
                ServerState state = new ServerState(0);
                state.port = 8080;
                state.posted = false;
                instance = state;
            }
        }
        return instance;
    }

}
