/*
 * Relays traffic between two peers: the left peer is the accepted client, and the right peer is
 * the other side of the relay. onSelect dispatches selector events to the peer whose key matched,
 * and forward writes a peer's buffer to the opposite peer.
 */
package app.tunnel;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

public final class SocketRelay {
    public PeerConnection rightPeer;
    public PeerConnection leftPeer;

    /**
     * Connects without blocking, then polls finishConnect every 50 ms up to 200 times, about 10
     * seconds. It returns null on timeout or on any exception and closes the channel first.
     */
    public static SocketChannel connect(int port, String host) {
        SocketChannel channel = null;
        try {
            channel = SocketChannel.open();

            channel.configureBlocking(false);
            if (channel.connect(new InetSocketAddress(InetAddress.getByName(host), port))) {
                return channel;
            }
            for (int i = 0; i < 200; ++i) {
                Thread.sleep(50);
                if (channel.finishConnect()) {
                    return channel;
                }
            }
            channel.close();
            return null;
        } catch (Exception ignored) {
            try {
                if (channel != null) channel.close();
            } catch (Exception closeFailed) {
            }
            return null;
        }
    }

    public final void onSelect(SelectionKey key) {
        // A cancelled or closed key tears down whichever peers exist.
        if (!key.isValid()) {
            if (leftPeer != null) {
                leftPeer.close();
            }
            if (rightPeer != null) {
                rightPeer.close();
            }
        } else if (key.isAcceptable()) {
            try {
                if (key.isAcceptable()) {
                    // The accepted channel becomes the left peer (client side). It is registered
                    // for reads on the shared selector with this relay as attachment, so its later
                    // events come back through onSelect.
                    SocketChannel channel = ((ServerSocketChannel) key.channel()).accept();
                    PeerConnection peer = new PeerConnection(true);
                    leftPeer = peer;
                    peer.relay = this;
                    peer.channel = channel;
                    channel.configureBlocking(false);
                    SelectionKey selectionKey = channel.register(ServerState.getInstance().selector, SelectionKey.OP_READ, this);
                    leftPeer.selectionKey = selectionKey;
                    return;
                }
            } catch (Exception ignored) {
                if (leftPeer != null) leftPeer.close();
            }
        } else if (leftPeer != null && key.equals(leftPeer.selectionKey)) {
            // Keys are matched against each peer's stored selection key to choose which side
            // handles the event.
            PeerConnection left = leftPeer;
            left.handleEvent();
        } else if (rightPeer != null && key.equals(rightPeer.selectionKey)) {
            rightPeer.handleEvent();
            leftPeer.resume();
        }
    }

    /**
     * The referrer's isClient flag picks the direction: client data goes right, the other side's
     * data goes left. If the target peer is absent, nothing is written.
     */
    public final void forward(PeerConnection referrer) {
        boolean fromLeft = referrer.isClient;
        if (fromLeft && rightPeer != null) {
            if (referrer.buffer == null) {
                // The 8192-byte buffer is allocated on first use and kept on the referrer for
                // later forwards.
                referrer.buffer = ByteBuffer.allocate(8192);
            }
            final ByteBuffer buffer = referrer.buffer;
            rightPeer.write(buffer);
            return;
        }
        if (!fromLeft && leftPeer != null) {
            if (referrer.buffer == null) {
                referrer.buffer = ByteBuffer.allocate(8192);
            }
            final ByteBuffer buffer = referrer.buffer;
            leftPeer.write(buffer);
        }
    }
}
