package network;

import com.trilead.ssh2.Connection;
import com.trilead.ssh2.LocalPortForwarder;

import logstore.LogRegistry;

import java.net.InetSocketAddress;

/**
 * The UDP gateway: local port 7300 forwarded through the SSH connection to the server's
 * 127.0.0.1:7300, where a udpgw server relays UDP packets.
 */
public final class UdpRelay {
    public final Connection connection;
    public LocalPortForwarder forwarder;

    public UdpRelay(Connection connection) {
        this.connection = connection;
    }

    public final void start() {
        try {
            this.forwarder = this.connection.createLocalPortForwarder(new InetSocketAddress("127.0.0.1", 7300), "127.0.0.1", 7300);
        } catch (Exception e) {
            LogRegistry.log("UDP gateway not started: " + e.getMessage());
        }
    }

    public final void shutdown() {
        LocalPortForwarder forwarder = this.forwarder;
        this.forwarder = null;
        if (forwarder != null) {
            forwarder.close();
        }
    }
}
