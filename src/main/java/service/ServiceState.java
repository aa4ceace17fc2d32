package service;

import kotlin.jvm.functions.Function0;

import org.taldalio.SSHTunnelService;

/**
 * Tells TProxyService whether the tunnel is up.
 */
public final class ServiceState implements Function0<Boolean> {

    @Override
    public final Boolean invoke() {
        return SSHTunnelService.tunnelUp;
    }
}
