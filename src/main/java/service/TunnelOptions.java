package service;

/**
 * Options object the tunnel service builds when it is created; kind names the option set.
 */
public final class TunnelOptions {
    public final int kind;

    public TunnelOptions(int kind) {
        this.kind = kind;
    }
}
