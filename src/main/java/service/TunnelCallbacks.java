package service;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.taldalio.SSHTunnelService;

/**
 * TProxyService's restart callback: reconnects the tunnel on its own thread.
 */
public final class TunnelCallbacks implements Function0<Unit> {
    public final SSHTunnelService service;

    public TunnelCallbacks(SSHTunnelService service) {
        this.service = service;
    }

    @Override
    public final Unit invoke() {
        (new Thread(new TunnelTask(this.service, 2))).start();
        return Unit.INSTANCE;
    }
}
