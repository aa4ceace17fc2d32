package com.google.android.gms.internal.measurement;

import network.Injector;

import org.taldalio.SSHTunnelService;

/**
 * The tunnel's shared statics: e the running SSHTunnelService, f the injector's current client.
 */
public final class z1_2 {
    public static volatile SSHTunnelService e;
    public static volatile Injector f;
}
