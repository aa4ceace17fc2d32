package service;

import com.belnono.sshtunnel.InjectorService;

/**
 * Posted on the main thread with the tunnel's state: 0 connecting, 1 authentication failed,
 * 2 disconnected, 3 connected. The state is kept in InjectorService.state for the main screen.
 */
public final class StatePoster implements Runnable {
    public final int state;

    public StatePoster(int state) {
        this.state = state;
    }

    @Override
    public final void run() {
        InjectorService.state = this.state;
    }
}
