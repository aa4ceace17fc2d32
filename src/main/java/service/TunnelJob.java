/*
 * Makes one tun2socks call on whichever thread runs it. Kind 1 calls startTun2Socks, and any other
 * kind calls stopTun2Socks.
 */
package service;

import com.obriria.tun2socks.TProxyService;

/**
 * Kind 1 starts tun2socks, kind 0 stops it.
 */
public final class TunnelJob implements Runnable {
    public final TProxyService tunnel;
    public final int kind;

    public TunnelJob(TProxyService tunnel, int kind) {
        this.tunnel = tunnel;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 1) {
            this.tunnel.startTun2Socks();
        } else {
            this.tunnel.stopTun2Socks();
        }
    }
}
