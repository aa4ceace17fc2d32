package client;

import app.tunnel.HotshareInterface;

/** Holds the hotshare service's binder while it is bound (set by ServiceConnector kind 0). */
public final class HotshareClient {
    public HotshareInterface hotshare;
}
