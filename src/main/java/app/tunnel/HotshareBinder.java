/*
 * Binder that answers a remote interface by transaction code and starts a local network listener
 * on request. Codes 1 to 4 start the server, stop it through the owning service, report whether it
 * is listening, and report its port. Each reply uses the shared ServerState singleton. startServer
 * does its work in order: it reads and clamps the saved port, finds a site-local address for the
 * notification text, and moves the service to the foreground. Then, under a lock on ServerState,
 * it opens a selector and a non-blocking server channel, binds and registers it, marks the state
 * listening and starts the "HotshareServer" thread.
 */
package app.tunnel;

import ads.NotificationHelper;

import ads.SwitchRunnable;

import app.util.PrefsStore;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.belnono.sshtunnel.MainActivity;
import com.belnono.sshtunnel.hotshare.HotshareService;
import com.belnono.sshtunnel.belnonoApplication;

import foreground.ForegroundStarter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.SocketException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.util.Enumeration;
import com.belnono.sshtunnel.R;

public final class HotshareBinder extends Binder implements HotshareInterface {
    public final HotshareService service;

    public HotshareBinder(HotshareService service) {
        this.service = service;
        // Registering this object under the descriptor lets queryLocalInterface in the same
        // process return it directly, so local callers skip parcel marshalling.
        this.attachInterface(this, "com.belnono.sshtunnel.hotshare.IHotshare");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The caller's interface token is checked only for user call codes, so system codes such
        // as INTERFACE_TRANSACTION pass without one.
        if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface("com.belnono.sshtunnel.hotshare.IHotshare");
        }
        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply.writeString("com.belnono.sshtunnel.hotshare.IHotshare");
            return true;
        }
        // Every handled code writes the no-exception header before its result, and booleans travel
        // as int 1 or 0.
        if (code == 1) {
            boolean started = startServer();
            reply.writeNoException();
            reply.writeInt(started ? 1 : 0);
            return true;
        }
        if (code == 2) {
            boolean running = HotshareService.running;
            // Whether the stop succeeded is decided entirely by the service.
            boolean stopped = this.service.stopHotshare();
            reply.writeNoException();
            reply.writeInt(stopped ? 1 : 0);
            return true;
        }
        if (code == 3) {
            boolean running = ServerState.getInstance().listening;
            reply.writeNoException();
            reply.writeInt(running ? 1 : 0);
            return true;
        }
        if (code == 4) {
            int port = ServerState.getInstance().port;
            reply.writeNoException();
            reply.writeInt(port);
            return true;
        }
        // Codes not listed here fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Returns true only when this call started a new listener. It returns false when no site-local
     * address is found, when the state is already listening, or when opening, binding or
     * registering the channel fails.
     */
    public final boolean startServer() {
        String greeting = null;
        final HotshareService localService;
        localService = this.service;
        boolean running = HotshareService.running;
        PrefsStore prefs = belnonoApplication.prefs;
        // Falls back to 8080 when no port has been saved.
        int savedPort = prefs.getInt("hotshare_port", 8080);
        // The notification shows the port that the server binds: 8080 for one outside 1024-65535.
        localService.port = savedPort >= 1024 && savedPort <= 65535 ? savedPort : 8080;
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            // the first site-local address found is shown to the user
            search:
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (true) {
                    if (!inetAddresses.hasMoreElements()) {
                        break;
                    }
                    InetAddress inetAddress = inetAddresses.nextElement();
                    if (inetAddress.isSiteLocalAddress()) {
                        greeting = "Connect to " + inetAddress.getHostAddress() + ":" + this.service.port;
                        break search;
                    }
                }
            }
        } catch (SocketException e) {
            // A failure while listing interfaces is treated like finding no address, so the method
            // returns false.
            greeting = null;
        }
        boolean located = greeting != null;

        if (located) {
            ServerState state = ServerState.getInstance();
            // Quick check outside the lock; it is repeated at the synchronized block because
            // another caller may start listening in between.
            if (!state.listening) {
                HotshareService.running = true;
                HotshareService localService3 = this.service;

                // The builder is made once per service and reused, so later starts only replace
                // the content text.
                if (localService3.notificationBuilder == null) {

                    localService3.notificationBuilder =
                            new Notification.Builder(localService3)
                                    .setSmallIcon(R.drawable.ic_notification)
                                    .setContentTitle("Hotshare Started")
                                    .setOnlyAlertOnce(true)
                                    .setOngoing(true)
                                    .setLocalOnly(true)
                                    .setCategory(Notification.CATEGORY_SERVICE);
                    Intent intent2 = new Intent(localService3, MainActivity.class);
                    intent2.addCategory("android.intent.category.LAUNCHER");
                    intent2.setAction("android.intent.action.MAIN");
                    // SINGLE_TOP with CLEAR_TOP brings an existing MainActivity to the front
                    // instead of stacking a new one.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    int nV = Build.VERSION.SDK_INT;
                    int firstFlag;
                    // From API 31 a PendingIntent must state its mutability explicitly; here it is
                    // declared mutable alongside CANCEL_CURRENT.
                    if (nV >= 31) {
                        firstFlag = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE;
                    } else {
                        firstFlag = PendingIntent.FLAG_CANCEL_CURRENT;
                    }
                    PendingIntent pendingIntent =
                            PendingIntent.getActivity(localService3, 0, intent2, firstFlag);

                    localService3.notificationBuilder.setContentIntent(pendingIntent);
                    // Notification channels exist only from API 26. The channel is registered with
                    // the manager before the builder is pointed at it.
                    if (nV >= 26) {
                        String className = localService3.getClass().getName();
                        NotificationChannel notificationChannel =
                                NotificationHelper.createHotshareChannel(className);
                        NotificationHelper.enableChannelLights(notificationChannel);
                        NotificationManager notificationManager = localService3.notificationManager;
                        notificationManager.createNotificationChannel(notificationChannel);

                        NotificationHelper.setHotshareChannel(localService3.notificationBuilder);
                    }
                }
                localService3.notificationBuilder.setContentText(greeting);
                Notification build = localService3.notificationBuilder.build();
                int nV = Build.VERSION.SDK_INT;
                // On API 34 and above the foreground start goes through ForegroundStarter; below
                // that startForeground is called directly with the notification id.
                if (nV >= 34) {
                    ForegroundStarter.start(localService3, build);
                } else {
                    localService3.startForeground(262381656, build);
                }
                NotificationManager nm = localService3.notificationManager;
                // The same id is used for startForeground, notify and the cancel on bind failure,
                // so they all act on one notification.
                nm.notify(262381656, build);
                // Also makes the service a started service, so its life does not depend only on
                // bound clients.
                localService3.startService(new Intent(localService3, HotshareService.class));
                int localDefaultValue = localService3.port;
                // Locking the shared state means two concurrent start requests cannot both open a
                // channel; the second sees listening and returns false.
                synchronized (state) {

                    if (!state.listening) {
                        int defaultServerPort = 8080;
                        // Same clamp as at the start of the method. For example, a saved 80
                        // becomes 8080, while 9000 stays 9000.
                        if (localDefaultValue >= 1024 && localDefaultValue <= 65535) {

                            defaultServerPort = localDefaultValue;
                        }
                        state.port = defaultServerPort;
                        try {
                            Selector selector = Selector.open();
                            // The selector is kept in the state because SocketRelay registers
                            // accepted client channels on this same selector.
                            state.selector = selector;
                        } catch (Exception e) {

                            return false;
                        }
                        try {
                            ServerSocketChannel serverSocketChannel = ServerSocketChannel.open();
                            state.serverChannel = serverSocketChannel;
                            // A channel must be non-blocking before it can be registered with a
                            // selector.
                            serverSocketChannel.configureBlocking(false);
                        } catch (Exception e) {
                            return false;
                        }
                        try {
                            ServerSocketChannel serverSocketChannel = state.serverChannel;
                            ServerSocket socket = serverSocketChannel.socket();
                            // An address built from the port alone uses the wildcard address, so
                            // the listener accepts on every interface.
                            InetSocketAddress inetSocketAddress = new InetSocketAddress(state.port);
                            socket.bind(inetSocketAddress);
                        } catch (IOException e) {
                            // No server runs: the selector, the channel and the notification go.
                            try {
                                state.selector.close();
                                state.serverChannel.close();
                            } catch (IOException ignored) {
                            }
                            HotshareService.running = false;
                            localService3.stopForeground(true);
                            nm.cancel(262381656);
                            return false;
                        }

                        try {
                            ServerSocketChannel serverSocketChannel = state.serverChannel;
                            Selector selector = state.selector;
                            // OP_ACCEPT makes the selector report incoming connections for this
                            // channel.
                            serverSocketChannel.register(selector, SelectionKey.OP_ACCEPT);
                        } catch (ClosedChannelException e) {
                            return false;
                        }
                        // Listening is set only after every setup step has succeeded and before
                        // the worker thread starts.
                        state.listening = true;
                        Thread thread = new Thread(new SwitchRunnable(4, state));
                        // A non-daemon thread named "HotshareServer" runs SwitchRunnable with kind
                        // 4 and the shared state.
                        thread.setDaemon(false);
                        thread.setName("HotshareServer");
                        thread.start();
                        return true;
                    } else {
                        // Another caller finished starting the listener between the first check
                        // and taking the lock.
                        return false;
                    }
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
