package app.tunnel;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;

/**
 * One side of a hotshare relay: the client that connected to the local proxy port (isClient) or
 * the connection opened for it to the host its first request names.
 */
public final class PeerConnection {
    public final boolean isClient;
    public SocketRelay relay;
    public SocketChannel channel;
    public SelectionKey selectionKey;
    public ByteBuffer buffer;

    public PeerConnection(boolean isClient) {
        this.isClient = isClient;
    }

    /** Reads what the channel has and hands it to the relay for the other side. */
    public final void handleEvent() {
        if (buffer == null) {
            buffer = ByteBuffer.allocate(8192);
        }
        int read;
        try {
            read = channel.read(buffer);
        } catch (IOException e) {
            read = -1;
        }
        if (read < 0) {
            relay.leftPeer.close();
            if (relay.rightPeer != null) {
                relay.rightPeer.close();
            }
            return;
        }
        if (isClient && relay.rightPeer == null) {
            // The first request names the host: "CONNECT host:port" or an absolute http:// URI.
            if (!openTarget()) {
                return;
            }
        }
        relay.forward(this);
    }

    /** Reads are taken up again once the other side has been served. */
    public final void resume() {
        if (selectionKey != null && selectionKey.isValid()) {
            selectionKey.interestOps(SelectionKey.OP_READ);
        }
    }

    /** Writes all bytes read into src so far to this side's channel. */
    public final void write(ByteBuffer src) {
        src.flip();
        try {
            while (src.hasRemaining()) {
                if (channel.write(src) == 0) {
                    Thread.sleep(5);
                }
            }
        } catch (Exception e) {
            src.clear();
            close();
            return;
        }
        src.compact();
    }

    public final void close() {
        if (selectionKey != null) {
            selectionKey.cancel();
        }
        try {
            if (channel != null) {
                channel.close();
            }
        } catch (IOException ignored) {
        }
    }

    private boolean openTarget() {
        byte[] data = buffer.array();
        int length = buffer.position();
        String head = new String(data, 0, length, StandardCharsets.ISO_8859_1);
        int end = head.indexOf("\r\n\r\n");
        if (end < 0) {
            if (!buffer.hasRemaining()) {
                close();
            }
            // The request head is not complete yet.
            return false;
        }
        String[] request = head.substring(0, head.indexOf("\r\n")).split(" ");
        if (request.length < 2) {
            close();
            return false;
        }
        boolean tunnel = request[0].equalsIgnoreCase("CONNECT");
        String hostPort = request[1];
        int defaultPort = 443;
        if (!tunnel) {
            defaultPort = 80;
            int scheme = hostPort.indexOf("://");
            if (scheme >= 0) {
                hostPort = hostPort.substring(scheme + 3);
                // The absolute URI of the request line is sent on as its path alone.
                int pathStart = hostPort.indexOf('/');
                String path = pathStart >= 0 ? hostPort.substring(pathStart) : "/";
                int lineEnd = head.indexOf("\r\n");
                byte[] line = (request[0] + " " + path + (request.length > 2 ? " " + request[2] : "")).getBytes(StandardCharsets.ISO_8859_1);
                byte[] rest = new byte[length - lineEnd];
                System.arraycopy(data, lineEnd, rest, 0, rest.length);
                buffer.clear();
                buffer.put(line);
                buffer.put(rest);
            } else {
                // Origin-form request: the Host header names the target.
                hostPort = "";
                for (String line : head.substring(0, end).split("\r\n")) {
                    if (line.regionMatches(true, 0, "Host:", 0, 5)) {
                        hostPort = line.substring(5).trim();
                    }
                }
            }
            int slash = hostPort.indexOf('/');
            if (slash >= 0) {
                hostPort = hostPort.substring(0, slash);
            }
        }
        String host = hostPort;
        int port = defaultPort;
        int colon = hostPort.lastIndexOf(':');
        if (colon > 0 && hostPort.indexOf(']') < colon) {
            host = hostPort.substring(0, colon);
            try {
                port = Integer.parseInt(hostPort.substring(colon + 1));
            } catch (NumberFormatException e) {
                port = defaultPort;
            }
        }
        if (host.startsWith("[") && host.endsWith("]")) {
            host = host.substring(1, host.length() - 1);
        }
        SocketChannel target = SocketRelay.connect(port, host);
        if (target == null) {
            reply("HTTP/1.1 502 Bad Gateway\r\nConnection: close\r\n\r\n");
            close();
            return false;
        }
        PeerConnection peer = new PeerConnection(false);
        peer.relay = relay;
        peer.channel = target;
        try {
            peer.selectionKey = target.register(ServerState.getInstance().selector, SelectionKey.OP_READ, relay);
        } catch (Exception e) {
            peer.close();
            close();
            return false;
        }
        relay.rightPeer = peer;
        if (tunnel) {
            // The CONNECT head is answered here; bytes after it belong to the tunnel.
            buffer.flip();
            buffer.position(end + 4);
            buffer.compact();
            reply("HTTP/1.1 200 Connection established\r\n\r\n");
        }
        return true;
    }

    private void reply(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        ByteBuffer answer = ByteBuffer.allocate(bytes.length);
        answer.put(bytes);
        write(answer);
    }
}
