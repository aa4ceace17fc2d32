package service;

import java.util.concurrent.ThreadFactory;

/**
 * Names the threads that start (kind 1) or stop (kind 0) tun2socks.
 */
public final class ServiceThreadFactory implements ThreadFactory {
    public final int kind;

    public ServiceThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, this.kind == 1 ? "tun2socks-start" : "tun2socks-stop");
        thread.setDaemon(true);
        return thread;
    }
}
