/*
 * Runs one tunnel-service job chosen by kind. For kind 0 the constructor takes the service's
 * connection, forwarders and UDP gateway, and clears the four forwarder and gateway fields on the
 * service, so run can close exactly the objects that existed when the job was made. The service's
 * connection field is read but not cleared. Kind 1 connects and, on success, reports the connected
 * status and marks the VPN running. Kind 2 reconnects, and any other kind establishes the VPN.
 */
package service;

import com.belnono.sshtunnel.R;
import com.trilead.ssh2.Connection;
import com.trilead.ssh2.DynamicPortForwarder;
import com.trilead.ssh2.LocalPortForwarder;

import logstore.LogRegistry;
import network.UdpRelay;

import org.taldalio.SSHTunnelService;

/**
 * The tunnel service's jobs: 0 closes the SSH connection and its forwards (those present when the
 * job was made), 1 connects, 2 reconnects, 3 brings the VPN up on the tunnel.
 */
public final class TunnelTask implements Runnable {
    public final SSHTunnelService service;
    public final int kind;
    public Connection connection;
    public LocalPortForwarder probeForwarder;
    public DynamicPortForwarder socksForwarder;
    public LocalPortForwarder udpForwarder;
    public UdpRelay udpGateway;

    public TunnelTask(SSHTunnelService service, int kind) {
        this.service = service;
        this.kind = kind;
        // Capturing here rather than in run ties the job to the objects present at construction,
        // not to ones set up later.
        if (kind == 0) {
            this.connection = service.connection;
            this.probeForwarder = service.probeForwarder;
            this.socksForwarder = service.socksForwarder;
            this.udpForwarder = service.udpForwarder;
            this.udpGateway = service.udpGateway;
            service.probeForwarder = null;
            service.socksForwarder = null;
            service.udpForwarder = null;
            service.udpGateway = null;
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Each close has its own try, so one failure cannot skip the rest. The connection
                // is closed last, after its forwards.
                try {
                    if (this.udpGateway != null) this.udpGateway.shutdown();
                } catch (Exception ignored) {
                }
                try {
                    if (this.probeForwarder != null) this.probeForwarder.close();
                } catch (Exception ignored) {
                }
                try {
                    if (this.socksForwarder != null) this.socksForwarder.close();
                } catch (Exception ignored) {
                }
                try {
                    if (this.udpForwarder != null) this.udpForwarder.close();
                } catch (Exception ignored) {
                }
                if (this.connection != null) {
                    this.connection.close();
                }
                return;
            case 1:
                service.messageHandler.sendEmptyMessage(0);
                if (service.connectTunnel()) {
                    service.postStatus(R.string.state_connected);
                    service.messageHandler.sendEmptyMessage(1);
                    service.messageHandler.sendEmptyMessage(2);
                    service.setVpnRunning(true);
                } else if (!service.authFailed) {
                    service.reconnect();
                }
                return;
            case 2:
                service.reconnect();
                return;
            // The default covers kind 3 and any other unknown kind.
            default:
                if (service.establishVpn()) {
                    service.onConnected();
                } else {
                    LogRegistry.log("VPN interface not established");
                }
                return;
        }
    }
}
