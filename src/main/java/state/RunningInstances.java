package state;

import network.Injector;

import org.taldalio.SSHTunnelService;

/**
 * The tunnel's shared statics: the running SSHTunnelService and the injector's current client.
 */
public final class RunningInstances {
    public static volatile SSHTunnelService tunnelService;
    public static volatile Injector injector;
}
