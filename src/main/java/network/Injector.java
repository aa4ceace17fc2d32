package network;

import android.content.SharedPreferences;

import state.RunningInstances;

import logstore.LogRegistry;
import traffic.MultiProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * One client of the injector. The client (the SSH library) asks "CONNECT host:port"; the injector
 * opens the way out as the settings say: SSLEnable a TLS connection to host:port with SSL_PAYLOAD,
 * DirectPEnable a plain connection to host:port with HTTP_PAYLOAD, otherwise a connection to
 * PROXY_HOST:PROXY_PORT with HTTP_PAYLOAD (an empty payload sends the client's own request).
 * An HTTP answer of 200 or 101 is taken, the client gets "200 Connection established", and the
 * bytes are relayed both ways.
 */
public final class Injector implements Runnable {
    public final Socket client;
    public final SharedPreferences settings;
    public Socket upstream;
    public volatile boolean released = false;

    public Injector(Socket client, SharedPreferences settings) {
        this.client = client;
        this.settings = settings;
    }

    @Override
    public final void run() {
        try {
            InputStream clientIn = client.getInputStream();
            OutputStream clientOut = client.getOutputStream();
            String request = readHead(clientIn);
            if (request == null) {
                release();
                return;
            }
            String[] requestLine = request.split("\r\n")[0].split(" ");
            String hostPort = requestLine.length > 1 ? requestLine[1] : "";
            String protocol = requestLine.length > 2 ? requestLine[2] : "HTTP/1.0";
            int colon = hostPort.lastIndexOf(':');
            String host = colon > 0 ? hostPort.substring(0, colon) : hostPort;
            int port = colon > 0 ? Integer.parseInt(hostPort.substring(colon + 1)) : 80;

            boolean ssl = settings.getBoolean("SSLEnable", false);
            boolean direct = settings.getBoolean("DirectPEnable", false);
            String payload;
            Socket socket = new Socket();
            protect(socket);
            if (ssl || direct) {
                LogRegistry.log("Injector: connecting to " + host + ":" + port);
                socket.connect(new InetSocketAddress(host, port), 15000);
            } else {
                String proxyHost = settings.getString("PROXY_HOST", "");
                int proxyPort = Integer.parseInt(settings.getString("PROXY_PORT", "8080"));
                LogRegistry.log("Injector: connecting to proxy " + proxyHost + ":" + proxyPort);
                socket.connect(new InetSocketAddress(proxyHost, proxyPort), 15000);
            }
            if (ssl) {
                SSLSocket tls = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, host, port, true);
                tls.startHandshake();
                LogRegistry.log("Injector: SSL handshake done (" + tls.getSession().getProtocol() + ")");
                socket = tls;
                payload = settings.getString("SSL_PAYLOAD", "");
            } else {
                payload = settings.getString("HTTP_PAYLOAD", "");
            }
            upstream = socket;
            if (released) {
                release();
                return;
            }
            InputStream upIn = socket.getInputStream();
            OutputStream upOut = socket.getOutputStream();

            byte[] early = null;
            if (!payload.isEmpty() || !(ssl || direct)) {
                String text = payload.isEmpty() ? request : format(payload, host, port, protocol);
                upOut.write(text.getBytes(StandardCharsets.ISO_8859_1));
                upOut.flush();
                LogRegistry.log("Injector: payload sent");
                byte[] start = readFully(upIn, 5);
                if (start == null) {
                    LogRegistry.log("Injector: no answer");
                    release();
                    return;
                }
                if (new String(start, StandardCharsets.ISO_8859_1).equals("HTTP/")) {
                    String head = "HTTP/" + readHead(upIn);
                    String status = head.split("\r\n")[0];
                    LogRegistry.log("Injector: " + status);
                    String[] parts = status.split(" ");
                    String code = parts.length > 1 ? parts[1] : "";
                    if (!code.equals("200") && !code.equals("101")) {
                        clientOut.write(head.getBytes(StandardCharsets.ISO_8859_1));
                        clientOut.flush();
                        release();
                        return;
                    }
                } else {
                    early = start;
                }
            }
            clientOut.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            if (early != null) {
                clientOut.write(early);
            }
            clientOut.flush();

            Thread down = new Thread(new Pipe(upIn, clientOut, this, false), "injector-down");
            down.start();
            new Pipe(clientIn, upOut, this, true).run();
        } catch (Exception e) {
            LogRegistry.log("Injector: " + e.getMessage());
            release();
        }
    }

    /** [host_port], [host], [port], [protocol], [crlf], [cr], [lf] are replaced. */
    public static String format(String payload, String host, int port, String protocol) {
        return payload.replace("[host_port]", host + ":" + port)
                .replace("[host]", host)
                .replace("[port]", String.valueOf(port))
                .replace("[protocol]", protocol)
                .replace("[crlf]", "\r\n")
                .replace("[cr]", "\r")
                .replace("[lf]", "\n");
    }

    private static void protect(Socket socket) {
        android.net.VpnService vpn = RunningInstances.tunnelService;
        if (vpn != null) {
            vpn.protect(socket);
        }
    }

    /** Reads up to and including the blank line that ends an HTTP head; null at end of stream. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            head.write(b);
            byte[] data = head.toByteArray();
            int n = data.length;
            if (n >= 4 && data[n - 4] == '\r' && data[n - 3] == '\n' && data[n - 2] == '\r' && data[n - 1] == '\n') {
                return new String(data, StandardCharsets.ISO_8859_1);
            }
            if (n > 65536) {
                throw new IOException("HTTP head too long");
            }
        }
        return null;
    }

    private static byte[] readFully(InputStream in, int count) throws IOException {
        byte[] data = new byte[count];
        int read = 0;
        while (read < count) {
            int n = in.read(data, read, count - read);
            if (n == -1) return null;
            read += n;
        }
        return data;
    }

    /** Closes both sides. */
    public final void release() {
        released = true;
        try {
            client.close();
        } catch (Exception ignored) {
        }
        Socket up = upstream;
        if (up != null) {
            try {
                up.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** Copies one direction until it ends, then closes the injector. */
    public static final class Pipe implements Runnable {
        public final InputStream in;
        public final OutputStream out;
        public final Injector owner;
        public final boolean upload;

        public Pipe(InputStream in, OutputStream out, Injector owner, boolean upload) {
            this.in = in;
            this.out = out;
            this.owner = owner;
            this.upload = upload;
        }

        @Override
        public final void run() {
            byte[] buffer = new byte[16384];
            try {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    out.flush();
                    MultiProvider.getInstance().counter.relayed(upload, n);
                }
            } catch (Exception ignored) {
            }
            owner.release();
        }
    }
}
