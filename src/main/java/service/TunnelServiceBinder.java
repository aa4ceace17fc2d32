package service;

import android.os.Binder;

import org.taldalio.SSHTunnelService;

/**
 * Binder that holds the SSHTunnelService instance it was created for.
 */
public final class TunnelServiceBinder extends Binder {

    public final SSHTunnelService service;

    public TunnelServiceBinder(SSHTunnelService sshTunnelService) {
        this.service = sshTunnelService;
    }
}
