/*
 * Runs an Android VPN service that opens an SSH connection with the Trilead library, either
 * directly or through an HTTP proxy on a local port, and authenticates with "none" or a password.
 * It then sets up port forwarders, builds a TUN interface and hands that interface to tun2socks.
 * onStartCommand turns preferences into host, port and credentials and starts worker threads.
 * State changes travel as messages to messageHandler, whose handleMessage writes status flags to
 * preferences and refreshes the foreground notification and the bound activity. A lost connection
 * goes to reconnect or waitForNetworkThenReconnect, which repeat stopTunnel and connectTunnel.
 * tunFd and vpnEstablished are shared across threads under lock, and establishVpn must succeed
 * before onConnected can run.
 */
package org.taldalio;

import app.info.HeartBeatController;

import errors.ErrorNotifier;

import network.Injector;
import network.Route;
import network.Subnet;
import network.UdpRelay;

import app.tunnel.HotshareBinder;

import logstore.LogRegistry;

import app.util.PrefsStore;
import util.StateReporter;
import util.VpnConfig;
import app.util.DeviceInfo;
import app.util.MultiCallback;

import compat.ForegroundCompat;

import service.TunnelServiceBinder;
import service.TunnelCallbacks;
import service.StatusMessage;
import service.TunnelOptions;
import service.TunnelTask;
import service.StatePoster;
import service.ServiceThreadFactory;
import service.TunnelJob;
import service.ServiceState;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.VpnService;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import state.RunningInstances;
import com.obriria.tun2socks.TProxyService;
import com.belnono.sshtunnel.InjectorService;
import com.belnono.sshtunnel.MainActivity;
import com.belnono.sshtunnel.R;
import com.belnono.sshtunnel.hotshare.HotshareService;
import com.belnono.sshtunnel.belnonoApplication;
import com.trilead.ssh2.Connection;
import com.trilead.ssh2.ConnectionMonitor;
import com.trilead.ssh2.DynamicPortForwarder;
import com.trilead.ssh2.HTTPProxyData;
import com.trilead.ssh2.InteractiveCallback;
import com.trilead.ssh2.KnownHosts;
import com.trilead.ssh2.LocalPortForwarder;
import com.trilead.ssh2.ServerHostKeyVerifier;

import storage.PrefsHolder;

import java.util.concurrent.ConcurrentHashMap;

import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.Locale;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

public class SSHTunnelService extends VpnService implements ServerHostKeyVerifier, InteractiveCallback, ConnectionMonitor, Handler.Callback {
    /**
     * The HANDLER_* values are the message.what codes that handleMessage switches on; code 1 is
     * used as a bare literal by reconnect and handleMessage.
     */
    private static final int HANDLER_STOP = 4;
    private static final int HANDLER_NOT_RUNNING = 3;
    private static final int HANDLER_RUNNING = 2;
    private static final int HANDLER_NOTIFY = 10;
    /**
     * Set true once connection.connect returns in connectTunnel, and set false by reconnect when
     * it gives up; connectTunnel's authentication loop stops as soon as it is false.
     */
    public static volatile boolean tunnelUp = false;
    private static final int HANDLER_CONNECTING = 0;
    private static final int HANDLER_CLEAR_LOG = 9;
    public static final ConcurrentHashMap sessions = new ConcurrentHashMap();
    public String host;
    public String username;
    public String password;
    /**
     * Assigned in onCreate from the application-wide preference store, so it is null until
     * onCreate has run.
     */
    public SharedPreferences settings = null;
    // Held while the tunnel runs when the CPU wakelock switch (cpu_wakelock) is on.
    public PowerManager.WakeLock wakeLock;
    /**
     * Chosen in onStartCommand from the tweak and port-mode preferences before the connect thread
     * starts.
     */
    public int sshPort;
    /**
     * Port of the local HTTP proxy that connectTunnel routes the SSH socket through unless
     * DirectEnable is set.
     */
    public int localPort;
    public Handler messageHandler;
    public NotificationManager notificationManager;
    /**
     * Set when the server rejects the password. While it is true, stopTunnel skips postState(2).
     * Each START_SSH_SERVICE command resets it.
     */
    public boolean authFailed = false;
    public MainActivity activity;
    public Notification.Builder notificationBuilder;
    public PrefsHolder prefs;
    /**
     * Reloaded from DeviceInfo on every establishVpn that builds a new interface; supplies the TUN
     * address, prefix and local network.
     */
    public VpnConfig vpnAddress;
    public UdpRelay udpGateway;
    /**
     * Collects include and exclude routes while establishVpn runs and is emptied after each build,
     * so each new TUN starts from an empty table.
     */
    public HeartBeatController routeTable;
    /**
     * Forwarder on local port 8053 created by enableForwarders; closed on failure together with
     * the other two.
     */
    public LocalPortForwarder probeForwarder;
    public DynamicPortForwarder socksForwarder;
    /**
     * Local port 18080 forwarded to port 1080 on the server's loopback, used only when the
     * udp_forwarder preference is on.
     */
    public LocalPortForwarder udpForwarder;
    public TProxyService tun2socks;
    public ParcelFileDescriptor tunFd;
    public Thread vpnThread;
    /**
     * Passed to the VPN builder as the TUN MTU.
     */
    public final int mtu = 1500;
    /**
     * Guards building and closing the TUN so that establishVpn and setVpnRunning(false) cannot
     * interleave.
     */
    public final Object lock = new Object();
    /**
     * True only while tunFd holds an interface returned by a successful establish; establishVpn
     * returns early while it is set.
     */
    public final AtomicBoolean vpnEstablished = new AtomicBoolean(false);
    /**
     * Created during construction, which for a service happens on the main thread, so postState
     * runs StatePoster there.
     */
    public final Handler mainHandler = new Handler();
    /**
     * Holds the socket error text the first time no active network is seen; it is set only when
     * still null.
     */
    public String networkError = null;
    public Connection connection;
    public Thread connectThread;

    /**
     * Cleared when a HANDLER_CLEAR_LOG message arrives.
     */
    public final ArrayDeque logQueue = new ArrayDeque();
    /**
     * Dereferenced without a null check when handleMessage processes HANDLER_NOTIFY, so an
     * activity must be bound before postStatus is called.
     */
    public MainActivity boundActivity;

    public SSHTunnelService() {
        new TunnelOptions(0);
    }

    /**
     * Tries authentication in order: "none" first, then password if the server offers it.
     * Exceptions are logged and swallowed, so callers learn the outcome only from
     * connection.isAuthenticationComplete().
     */
    public final void authenticate() {
        LogRegistry.log("Starting SSH authentication");

        try {
            // A server that accepts "none" completes authentication here, and the password step is
            // skipped.
            if (connection.authenticateWithNone(username)) {
                LogRegistry.log("Authenticate with none");
                return;
            }
        } catch (Exception e) {
            LogRegistry.log("Host does not support 'none' authentication.");
        }

        try {
            // Asks the server which methods it still accepts for this user before sending the
            // password.
            if (connection.isAuthMethodAvailable(username, "password")) {
                LogRegistry.log("Password authentication is available. Proceeding to password auth.");
                postStatus(R.string.state_authenticating);
                if (connection.authenticateWithPassword(username, password)) {
                    LogRegistry.log("Authenticate with password");
                } else {
                    LogRegistry.log("Authentication Failed");
                    (new Handler(Looper.getMainLooper())).post(new ErrorNotifier(8, this));
                    // This flag stops stopTunnel from posting state 2 after this failure.
                    authFailed = true;
                    postState(1);
                }
            } else {
                LogRegistry.log("Password authentication is NOT available");
            }
        } catch (Exception e) {
            LogRegistry.log("Exception during password authentication: " + e.getMessage());
        }

    }

    /**
     * Connects, authenticates, then enables forwarders. Returns true only if all three succeed,
     * and any exception along the way yields false after a log line.
     */
    public final boolean connectTunnel() {
        int attempts = 0;

        try {
            LogRegistry.log("Waiting for server reply");
            connection = new Connection(host, sshPort);
            HTTPProxyData proxyData;
            // Unless direct mode is on, the SSH socket is opened through the HTTP proxy listening
            // on localPort on this device.
            if (!prefs.preferences.getBoolean("DirectEnable", false)) {
                proxyData = new HTTPProxyData("127.0.0.1", localPort);
                connection.setProxyData(proxyData);
            }

            connection.setCompression(true);

            // Registering this class as monitor makes Trilead call connectionLost when the link
            // drops, which drives the reconnect logic.
            connection.addConnectionMonitor(this);
            postState(0);
            // The Trilead connect arguments are the host-key verifier (this class), a 6-second
            // connect timeout and a 60-second key-exchange timeout.
            connection.connect(this, 6000, 60000);
            tunnelUp = true;
        } catch (Exception e) {
            LogRegistry.log("Problem in SSH connection thread during connecting");
            return false;
        }

        while (true) {
            try {
                // attempts++ >= 1 lets authenticate run at most once. At attempts=0 the check
                // fails and attempts becomes 1, authenticate runs, and on the next pass 1 >= 1
                // ends the loop.
                if (!tunnelUp || connection.isAuthenticationComplete() || attempts++ >= 1) {
                    break;
                }
            } catch (Exception e) {
                LogRegistry.log("Problem in SSH connection thread during authentication");
                return false;
            }

            try {
                authenticate();
                // Waits a second after the attempt before the loop checks the result again.
                Thread.sleep(1000L);
            } catch (Exception e) {
                return false;
            }
        }

        try {
            // Forwarders are created only on an authenticated connection; otherwise the method
            // returns false without touching them.
            return connection.isAuthenticationComplete() ? enableForwarders() : false;
        } catch (Exception e) {
            LogRegistry.log("Problem in SSH connection thread during enabling port");
            return false;
        }
    }

    /**
     * Synchronized on the service. It requires a TUN from establishVpn, starts tun2socks on it,
     * and only on success posts state 3 and reports CONNECTED.
     */
    public final synchronized void onConnected() {
        if (this.tunFd == null) {
            throw new IllegalStateException("Must establish the VPN before connecting the tunnel.");
        } else {
            // If tun2socks fails to start within its timeout, the method returns without reporting
            // a connected state.
            if (!this.startTun2Socks()) {
                LogRegistry.log("tun2socks did not start");
                return;
            }
            LogRegistry.log("<font color=#2d7046><b>VPNService Connected</b></font>");

            postState(3);
            StateReporter.report("CONNECTED");
        }
    }

    @Override
    public final void connectionLost(Throwable reason) {
        LogRegistry.log("Connection lost");

        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // With no active network, the error text is recorded once and recovery waits for
        // connectivity instead of retrying at once.
        if (connMgr.getActiveNetworkInfo() == null) {
            if (networkError == null) {
                networkError = getString(R.string.socket_error);
            }
            waitForNetworkThenReconnect();
            return;
        }

        // A null reason is handled like a network problem, through waitForNetworkThenReconnect.
        if (reason == null) {
            waitForNetworkThenReconnect();
            return;
        }

        // A failure during connect triggers an immediate reconnect loop.
        if (reason.getMessage().contains("There was a problem during connect")) {
            reconnect();
            return;
        }
        // A user-requested close or a "Cannot read full block" ends here with no reconnect.
        if (reason.getMessage().contains("Closed due to user request") || reason.getMessage().contains("Cannot read full block")) {
            return;
        }
        // A connect timeout waits before reconnecting, like the no-network case.
        if (reason.getMessage().contains("The connect timeout expired")) {
            waitForNetworkThenReconnect();
            return;
        }
        // Any other message reconnects, except "socket closed", which is left alone.
        if (!reason.getMessage().contains("socket closed"))
            reconnect();
    }

    /**
     * Creates the probe forwarder, restarts the UDP relay on the current connection, then sets up
     * either a dynamic SOCKS forwarder or a local forward to the server's port 1080, depending on
     * udp_forwarder. Returns true on success. On any exception it closes the three forwarders and
     * returns false; the UDP relay is left running.
     */
    public final boolean enableForwarders() {
        try {

            // Defaults to true, so the 18080 path is chosen unless the preference is stored as
            // false.
            boolean udpRequired = settings.getBoolean("udp_forwarder", true);
            probeForwarder = connection.createLocalPortForwarder(8053, "clients3.google.com", 80);


            // Any relay from an earlier connection is shut down first so that only one relay is
            // bound to a connection at a time.
            if (udpGateway != null) {
                try {
                    udpGateway.shutdown();
                } catch (Exception ignored) {
                }

                this.udpGateway = null;
            }

            udpGateway = new UdpRelay(connection);
            udpGateway.start();

            if (!udpRequired) {
                if (udpForwarder != null) {
                    try {
                        udpForwarder.close();
                    } catch (Exception ignored) {
                    }

                    udpForwarder = null;
                }

                if (socksForwarder != null) {
                    try {
                        socksForwarder.close();
                    } catch (Exception ignored) {
                    }
                }

                socksForwarder = connection.createDynamicPortForwarder(new InetSocketAddress("127.0.0.1", 1080));

                if (!settings.getBoolean("udp_forwarder", false)) {
                    settings.edit().putBoolean("udpgw_ready", false).apply();
                }
            } else {
                if (socksForwarder != null) {
                    try {
                        socksForwarder.close();

                    } catch (Exception ignored) {}
                    socksForwarder = null;
                }

                if (udpForwarder != null) {
                    try {
                        udpForwarder.close();
                    } catch (Exception ignored) {  }
                }

                udpForwarder = connection.createLocalPortForwarder(18080, "127.0.0.1", 1080);
                // Cleared before the probe so no stale ready flag survives a failed check.
                settings.edit().putBoolean("udpgw_ready", false).apply();

                boolean udpgwReady = false;
                try (Socket probe = new Socket()) {
                    // protect keeps the probe socket off the VPN interface, so it reaches the
                    // local listener directly.
                    protect(probe);
                    // The forward counts as ready only if a TCP connect to local port 18080
                    // succeeds within 1200 ms; on failure the forwarder is closed and dropped.
                    probe.connect(new InetSocketAddress("127.0.0.1", 18080), 1200);
                    udpgwReady = true;
                } catch (Exception e) {
                    udpgwReady = false;
                    LogRegistry.log("SOCKS forward 18080 check failed: " + e.getMessage());
                    try {
                        if (udpForwarder != null) udpForwarder.close();
                    } catch (Exception ignored) {}
                    udpForwarder = null;
                }

                // Records the probe outcome so other components can tell whether the 18080 forward
                // is usable.
                settings.edit().putBoolean("socks_forward_ready", udpgwReady).apply();

            }
            LogRegistry.log("Forward Successful");

            return true;

        } catch (Exception e) {
            LogRegistry.log("SSH: " + e.getMessage());
            LogRegistry.log("Could not create local port forward");

        }

        // Failure cleanup: each forwarder is closed in its own try, so one failing close does not
        // prevent the others.
        try {
            if (probeForwarder != null) {
                probeForwarder.close();
                probeForwarder = null;
            }
        } catch (Exception ignored){}
        try {
            if (socksForwarder != null) {
                socksForwarder.close();
                socksForwarder = null;
            }
        } catch (Exception ignored) {}
        try {
            if (udpForwarder != null) {
                udpForwarder.close();
                udpForwarder = null;
            }
        } catch (Exception ignored){  }
        return false;


    }


    /**
     * Builds the TUN interface once, under lock. A second call while vpnEstablished is true
     * returns true without rebuilding. Any exception, including an unknown package name or a
     * malformed route, is logged and yields false.
     */
    public final synchronized boolean establishVpn() {
        try {
            synchronized (lock) {
                if (vpnEstablished.get()) {

                    return true;
                } else {
                    // Forces the process default locale to English before the builder and route
                    // strings are used.
                    Locale.setDefault(Locale.ENGLISH);
                    this.vpnAddress = DeviceInfo.loadConfig();
                    Builder builder = new Builder();
                    PackageManager pm = this.getApplicationContext().getPackageManager();
                    ApplicationInfo ai = pm.getApplicationInfo(this.getPackageName(), 0);
                    String appName = (String)pm.getApplicationLabel(ai);
                    // The session label shown by the system is the app's own label from
                    // PackageManager.
                    builder.setSession(appName);
                    builder.setMtu(this.mtu);
                    builder.addAddress(this.vpnAddress.address, this.vpnAddress.prefixLength);

                    this.routeTable.addRoute(new Subnet("0.0.0.0", 0), true);
                    this.routeTable.addRoute(new Subnet("10.0.0.0", 8), false);
                    this.routeTable.addRoute(new Subnet(this.vpnAddress.network, this.vpnAddress.prefixLength), false);


                    // When the SSH host is the loopback address, one fixed package is kept outside
                    // the VPN; if that package is not installed, the lookup error is ignored.
                    if(prefs.preferences.getString("SSH_HOST", "203.0.113.10").equals("127.0.0.1")){

                        try {
                            builder.addDisallowedApplication("lite.entclass.vpn");
                            LogRegistry.log("DNS Started");
                        } catch (PackageManager.NameNotFoundException ignored) {}

                    }

                    PrefsStore pf = belnonoApplication.prefs;
                    // The exclude list holds one package name per line. The try wraps the whole
                    // loop, so the first name the builder rejects skips every later entry.
                    if(pf.getBoolean("exclude_apps", false)){
                        try{
                            String packages = pf.getString("exclude_apps_list", "");
                            String[] apps = packages.split("\n");
                            for(String app : apps){
                                builder.addDisallowedApplication(app);
                            }
                        }catch (Exception ignored){}
                    }


                    if(settings.getBoolean("dns_forwarder", true)) {
                        String dns_addr = settings.getString("dns_forward", "");
                        String primaryDNS;
                        String secondaryDNS;
                        if (dns_addr.isEmpty()) {
                            primaryDNS = "8.8.8.8";
                            secondaryDNS = "8.8.4.4";
                        } else {
                            String[] dnsAddresses = dns_addr.split(";");
                            primaryDNS = dnsAddresses[0];
                            secondaryDNS = dnsAddresses.length > 1 ? dnsAddresses[1] : primaryDNS;
                        }
                        builder.addDnsServer(primaryDNS);
                        builder.addDnsServer(secondaryDNS);
                        // Each DNS server gets an included /32 route so its traffic goes through
                        // the TUN even if a wider exclusion covers it.
                        this.routeTable.addRoute(new Subnet(primaryDNS, 32), true);
                        this.routeTable.addRoute(new Subnet(secondaryDNS, 32), true);
                    }
                    Vector routeList = this.routeTable.getRoutes();


                    Subnet excluded = new Subnet("224.0.0.0", 3);

                    Route excludedRoute = new Route(excluded, true);

                    for(Object routeObject : routeList) {
                        Route route = (Route)routeObject;

                        try {
                            BigInteger excludedFirst = excludedRoute.first();
                            BigInteger excludedLast = excludedRoute.last();
                            BigInteger routeFirst = route.first();
                            BigInteger routeLast = route.last();
                            boolean inFirst = excludedFirst.compareTo(routeFirst) <= 0;
                            boolean inLast = excludedLast.compareTo(routeLast) >= 0;
                            boolean containsRoute = inFirst && inLast;
                            if (!containsRoute) {
                                builder.addRoute(route.address(), route.prefix);
                            }
                        } catch (IllegalArgumentException e) {
                            // Builder.addRoute throws IllegalArgumentException for routes Android
                            // refuses; only that route is dropped and the loop continues.
                            LogRegistry.log("Route rejected by Android" + route + " " + e.getLocalizedMessage());
                        }
                    }
                    // Mask the server host before logging the excluded routes
                    StringBuilder replace = new StringBuilder(prefs.preferences.getString("SSH_HOST", "203.0.113.10").length());

                    // Builds one asterisk per character of the host, so a 12-character host
                    // becomes 12 asterisks in the logged exclusions.
                    for (int i = 0; i < prefs.preferences.getString("SSH_HOST", "203.0.113.10").length(); i++)
                        replace.append('*');

                    String str = TextUtils.join(", ", routeTable.describeRoutes(false)).replace(prefs.preferences.getString("SSH_HOST", "203.0.113.10"), replace);
                    LogRegistry.log("Routes: " + TextUtils.join(", ", routeTable.describeRoutes(true)));
                    LogRegistry.log("Routes excluded: " + str);
                    // Emptying the table here keeps routes from piling up across rebuilds after
                    // the VPN is torn down.
                    this.routeTable.routes.clear();

                    // establish returns null when the app is not prepared as a VPN or has lost
                    // that permission; vpnEstablished then stays false and the method returns
                    // false.
                    this.tunFd = builder.establish();
                    this.vpnEstablished.set(this.tunFd != null);
                    boolean established = this.vpnEstablished.get();
                    return established;
                }
            }
        } catch (Exception e) {
            LogRegistry.log("Failed to establish the VPN " + e);

            return false;
        }
    }




    public final synchronized void reset() {
    }


    /**
     * Pending intent that reopens MainActivity with CLEAR_TOP. From Android 12 a mutability flag
     * is mandatory, so FLAG_MUTABLE is added there. Failures are rethrown as NoClassDefFoundError.
     */
    public final PendingIntent createMainPendingIntent() {
        try {
            Intent openMain = new Intent(this, MainActivity.class);

            openMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            int flags = PendingIntent.FLAG_CANCEL_CURRENT;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags |= PendingIntent.FLAG_MUTABLE;
            }

            return PendingIntent.getActivity(this, 0, openMain, flags);

        } catch (Exception e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Pending intent that sends STOP_INJECTOR to InjectorService with request code 1 and the same
     * flag rules as the main intent.
     */
    public final PendingIntent createInjectorPendingIntent() {
        try {
            Intent stopServiceIntent = new Intent(this, InjectorService.class);
            stopServiceIntent.setAction("STOP_INJECTOR");

            int flags = PendingIntent.FLAG_CANCEL_CURRENT;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags |= PendingIntent.FLAG_MUTABLE;
            }

            return PendingIntent.getService(
                    this,
                    1,
                    stopServiceIntent,
                    flags
            );

        } catch (Exception e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    @Override
    public final boolean handleMessage(Message message) {
        StatusMessage stat;
        int rId;
        Intent notificationIntent;
        PendingIntent contentIntent;
        android.media.Ringtone ringtone;
        Notification notification;
        SharedPreferences.Editor editor = settings.edit();
        switch (message.what) {
            case HANDLER_CONNECTING:
                editor.putBoolean("isConnecting", true);
                break;
            case 1:
                editor.putBoolean("isConnecting", false);
                editor.putBoolean("isSwitching", false);
                break;
            case HANDLER_RUNNING:
                editor.putBoolean("isRunning", true);
                break;
            case HANDLER_NOT_RUNNING:
                editor.putBoolean("isRunning", false);
                break;
            case HANDLER_STOP:
                editor.putBoolean("isRunning", false);
                editor.putBoolean("isSwitching", false);
                break;
            case HANDLER_CLEAR_LOG:
                // HANDLER_CLEAR_LOG expects no payload; a non-null obj throws.
                if (message.obj != null) {
                    throw new ClassCastException();
                }
                logQueue.clear();
                if (logQueue.size() == 500) {
                    logQueue.clear();
                }
                break;
            case HANDLER_NOTIFY:

                // HANDLER_NOTIFY always carries a StatusMessage from postStatus; its resId is both
                // the notification text and the UI state selector.
                stat = (StatusMessage) message.obj;
                rId = stat.resId;
                        // The two branches under is_sound build the same notification; only the
                        // sound branch plays the default notification tone after each update,
                        // including on disconnect.
                        if(settings.getBoolean("is_sound", true)) {
                            // Any state other than disconnected keeps the service in the
                            // foreground with an ongoing notification. Disconnected calls
                            // stopForeground(true), which removes it.
                            if(rId != R.string.state_disconnected) {
                                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                                notificationBuilder = new Notification.Builder(this);
                                notificationBuilder = new Notification.Builder(this);
                                // The title names the active tweak, or "Custom" when custom_tweak
                                // is on.
                                String tweak = settings.getBoolean("custom_tweak", false) ? "Custom" : settings.getString("TweakName", "");
                                notificationBuilder.setContentTitle(getString(R.string.app_name) + " using " + tweak);

                                notificationBuilder.setContentText(getString(rId));
                                notificationBuilder.setUsesChronometer(true);
                                notificationBuilder.setSmallIcon(R.drawable.ic_notification);
                                notificationBuilder.setOnlyAlertOnce(true);
                                notificationBuilder.setOngoing(true);
                                notificationBuilder.setPriority(Integer.MAX_VALUE);

                                notificationBuilder.setContentIntent(createMainPendingIntent());
                                notificationBuilder.setContentIntent(createInjectorPendingIntent());

                                notificationIntent = new Intent(this, MainActivity.class);

                                notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                notificationIntent.setAction(Intent.ACTION_MAIN);
                                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, Build.VERSION.SDK_INT
                                        >= Build.VERSION_CODES.S ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE
                                        : PendingIntent.FLAG_CANCEL_CURRENT);
                                // The builder keeps only the content intent set last, so tapping
                                // the notification opens MainActivity as a launcher-style,
                                // single-top activity.
                                notificationBuilder.setContentIntent(contentIntent);


                                Intent intent1 = new Intent(this, getClass());
                                Intent intent2 = new Intent(this, getClass());

                                intent1.setAction("RECONNECT");
                                intent2.setAction("STOP_SSH");
                                // The Reconnect and Disconnect buttons target this service with
                                // the RECONNECT and STOP_SSH actions that onStartCommand handles,
                                // using request codes 0 and 1.
                                notificationBuilder.addAction(R.color.color_primary, "Reconnect", PendingIntent.getService(this, 0, intent1, Build.VERSION.SDK_INT
                                        >= Build.VERSION_CODES.S ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE
                                        : PendingIntent.FLAG_CANCEL_CURRENT));
                                notificationBuilder.addAction(R.color.color_primary, "Disconnect", PendingIntent.getService(this, 1, intent2, Build.VERSION.SDK_INT
                                        >= Build.VERSION_CODES.S ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE
                                        : PendingIntent.FLAG_CANCEL_CURRENT));

                                DeviceInfo.applyNotification(notificationBuilder);

                                notification = notificationBuilder.getNotification();
                                // Notification id 1 is reused for every update, so each state
                                // change replaces the same notification rather than adding a new
                                // one.
                                notificationManager.notify(1, notification);


                                // From API 34 the foreground start goes through ForegroundCompat;
                                // older releases call startForeground directly with the same id.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                    ForegroundCompat.start(this, notification);
                                } else {
                                    startForeground(1, notification);
                                }
                                try {
                                    ringtone = RingtoneManager.getRingtone(this.getApplicationContext(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                                    ringtone.play();
                                } catch (Exception ignored) {
                                }
                            }else{
                                stopForeground(true);
                                try {
                                    ringtone = RingtoneManager.getRingtone(this.getApplicationContext(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                                    ringtone.play();
                                } catch (Exception ignored) {
                                }
                            }

                        }else{
                            if(rId != R.string.state_disconnected) {
                                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                                notificationBuilder = new Notification.Builder(this);
                                notificationBuilder = new Notification.Builder(this);
                                String tweak = settings.getBoolean("custom_tweak", false) ? "Custom" : settings.getString("TweakName", "");
                                notificationBuilder.setContentTitle(getString(R.string.app_name) + " using " + tweak);

                                notificationBuilder.setContentText(getString(rId));
                                notificationBuilder.setUsesChronometer(true);
                                notificationBuilder.setSmallIcon(R.drawable.ic_notification);
                                notificationBuilder.setOnlyAlertOnce(true);
                                notificationBuilder.setOngoing(true);
                                notificationBuilder.setPriority(Integer.MAX_VALUE);

                                notificationBuilder.setContentIntent(createMainPendingIntent());
                                notificationBuilder.setContentIntent(createInjectorPendingIntent());

                                notificationIntent = new Intent(this, MainActivity.class);

                                notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                notificationIntent.setAction(Intent.ACTION_MAIN);
                                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, Build.VERSION.SDK_INT
                                        >= Build.VERSION_CODES.S ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE
                                        : PendingIntent.FLAG_CANCEL_CURRENT);
                                notificationBuilder.setContentIntent(contentIntent);


                                Intent intent1 = new Intent(this, getClass());
                                Intent intent2 = new Intent(this, getClass());

                                intent1.setAction("RECONNECT");
                                intent2.setAction("STOP_SSH");
                                notificationBuilder.addAction(R.color.color_primary, "Reconnect", PendingIntent.getService(this, 0, intent1, Build.VERSION.SDK_INT
                                        >= Build.VERSION_CODES.S ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE
                                        : PendingIntent.FLAG_CANCEL_CURRENT));
                                notificationBuilder.addAction(R.color.color_primary, "Disconnect", PendingIntent.getService(this, 1, intent2, Build.VERSION.SDK_INT
                                        >= Build.VERSION_CODES.S ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE
                                        : PendingIntent.FLAG_CANCEL_CURRENT));

                                DeviceInfo.applyNotification(notificationBuilder);

                                notification = notificationBuilder.getNotification();
                                notificationManager.notify(1, notification);


                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                    ForegroundCompat.start(this, notification);
                                } else {
                                    startForeground(1, notification);
                                }

                            }else {
                                stopForeground(true);

                            }

                        }


                // The UI update below runs for every HANDLER_NOTIFY, whatever the sound setting,
                // and always ends with refreshUi.
                rId = stat.resId;
                MainActivity m = boundActivity;
                m.titleText.setText(rId);

                // Disconnected: the UI returns to the idle look, the traffic counters read "0 B",
                // a running hotshare server is stopped through the activity's binder, and the
                // MultiCallback cache is emptied before the stats are refreshed.
                if (rId == R.string.state_disconnected) {
                    m.setConnectedUi(true);
                    m.titleText.setText("VPN Disonnected");

                    m.lottie.setImageResource(R.drawable.notconnected);
                    m.rippleBackground.reset();
                    m.rippleBackground.color = m.getResources().getColor(R.color.bg_gray_3);
                    m.rippleBackground.start();

                    m.downloadText.setText("0 B");
                    m.uploadText.setText("0 B");

                    if(m.serverAdapter != null){
                        m.serverAdapter.refresh();
                    }
                    if(m.screen != null)
                        m.screen.update();
                    if(HotshareService.running) {
                        try {
                            ((HotshareBinder) m.hotshareClient.hotshare).service.stopHotshare();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    MultiCallback.getInstance().getCache().clear();
                    m.updateStats();
                } else if (rId == R.string.state_connected) {
                    m.setConnectedUi(false);
                    m.titleText.setText("VPN Connected");

                    m.lottie.setImageResource(R.drawable.connected);

                    m.rippleBackground.reset();
                    m.rippleBackground.color = m.getResources().getColor(R.color.bg_blue_3);
                    m.rippleBackground.start();
                    if(m.serverAdapter != null){
                        try {
                            m.serverAdapter.refresh();
                        } catch (Throwable ignored) {
                        }
                    }
                    if(m.screen != null)
                        m.screen.update();

                    if(MainActivity.prefs.getBoolean("hotshare", false)) {
                        boolean apEnabled;
                        try {
                            WifiManager wifiManager = (WifiManager) m.getApplicationContext().getSystemService(WIFI_SERVICE);
                            // getWifiApState is not public API, so it is found and called by
                            // reflection; any failure counts as the hotspot being off.
                            Method method = wifiManager.getClass().getDeclaredMethod("getWifiApState");
                            method.setAccessible(true);
                            int actualState = (Integer) method.invoke(wifiManager);
                            // 13 is the enabled state of the Wi-Fi hotspot
                            apEnabled = actualState == 13;
                        } catch (Exception ignored) {
                            apEnabled = false;
                        }
                        if(apEnabled && !HotshareService.running) {
                            try {
                                ((HotshareBinder) m.hotshareClient.hotshare).startServer();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    synchronized(MultiCallback.getInstance().getCache()) {
                        SystemClock.elapsedRealtime();
                    }

                    m.onConnectedUi();
                }

                m.refreshUi();

                break;

            default:
                break;
        }
        editor.commit();
        return true;

    }

    /**
     * Logs the status text, then queues it as HANDLER_NOTIFY, so notification and UI work runs on
     * the handler's thread whichever thread calls this.
     */
    public final void postStatus(int status) {
        StatusMessage msg = new StatusMessage();
        msg.resId = status;
        LogRegistry.log(getString(status));
        messageHandler.sendMessage(messageHandler.obtainMessage(HANDLER_NOTIFY, msg));
    }

    /**
     * Starts a TunnelTask in mode 0 on a new thread, releases the wakelock if one is held, and
     * posts the disconnected status. Then, unless authentication failed, it posts state 2 and
     * tears the VPN down. The VPN teardown runs on the calling thread and can wait up to 1.5 s for
     * the VPN thread.
     */
    public final void stopTunnel() {
        (new Thread(new TunnelTask(this, 0))).start();
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        postStatus(R.string.state_disconnected);

        if(!authFailed){
            postState(2);
        }

        setVpnRunning(false);
    }

    /**
     * Posts a StatePoster carrying the state code onto the main thread through mainHandler.
     */
    public final void postState(int state) {
        Handler receiver = this.mainHandler;
        if (receiver != null) {
            receiver.post(new StatePoster(state));
        }
    }

    /**
     * Blocks the calling thread. It keeps retrying while InjectorService.running is true, each
     * round releasing the current Injector, stopping the tunnel and trying connectTunnel, with 2 s
     * between failed rounds. If the tunnel was never up or the injector has stopped, it stops the
     * service instead.
     */
    public final void reconnect() {
        if (!tunnelUp || !InjectorService.running) {
            tunnelUp = false;

            stopForeground(true);
            LogRegistry.log("Reconnecting Stopped");
            stopSelf();
            return;
        }

        // The loop also ends without reconnecting if the injector stops between rounds.
        while (InjectorService.running) {
            Injector instance = RunningInstances.injector;
            if (instance != null) {
                instance.release();
            }

            stopTunnel();
            postStatus(R.string.state_reconnecting);
            if (this.connectTunnel()) {
                postStatus(R.string.state_connected);
                // On success it posts code 1 (clears connecting and switching) and
                // HANDLER_RUNNING, then starts a fresh VPN thread.
                this.messageHandler.sendEmptyMessage(1);
                messageHandler.sendEmptyMessage(HANDLER_RUNNING);
                this.setVpnRunning(true);
                return;
            }


            try {
                Thread.sleep(2000L);
            } catch (Exception ignored) {
            }
        }

    }


    /**
     * Wraps tunFd in a TProxyService, stored in tun2socks before starting so teardown can find it.
     * Start runs on a single-thread executor and is given 10 s. Returns true only if the start job
     * finishes in time without throwing.
     */
    public final boolean startTun2Socks() {
        ServiceState serviceState = new ServiceState();
        TunnelCallbacks callbacks = new TunnelCallbacks(this);
        TProxyService tunnel = new TProxyService(this, tunFd, serviceState, callbacks, settings);
        tun2socks = tunnel;
        ThreadFactory threadFactory = new ServiceThreadFactory(1);
        ExecutorService executor = Executors.newSingleThreadExecutor(threadFactory);
        Future<?> startFuture = executor.submit(new TunnelJob(tunnel, 1));
        try {
            startFuture.get(10000L, TimeUnit.MILLISECONDS);
            return true;
        } catch (TimeoutException e) {
            Log.e("VPN", "tun2socks start timeout", e);

            try {
                tunnel.stopTun2Socks();
            } catch (Throwable ignored) {
            }
            startFuture.cancel(true);
        } catch (ExecutionException e) {
            Log.e("VPN", "tun2socks start failed", e.getCause());

            try {
                tunnel.stopTun2Socks();
            } catch (Throwable ignored) {
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();

            try {
                tunnel.stopTun2Socks();
            } catch (Throwable ignored) {
            }
        } finally {
            // The executor is shut down on every path, so no start thread outlives this call.
            executor.shutdownNow();
        }
        return false;
    }

    /**
     * Waits 6 s, then polls every 6 s until an active network appears and calls reconnect once. An
     * interrupt during any wait ends the method without reconnecting.
     */
    public final void waitForNetworkThenReconnect() {
        try {
            Thread.sleep(6000L);
        } catch (InterruptedException e) {return;}

        while(true) {
            ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService(CONNECTIVITY_SERVICE);
            if (connectivityManager.getActiveNetworkInfo() == null) {
                if (this.networkError == null) {
                    this.networkError = this.getString(R.string.socket_error);
                }

                LogRegistry.log("Reconnecting Stopped");

                try {
                    Thread.sleep(6000L);
                } catch (InterruptedException e) {
                    return;
                }
            } else {
                LogRegistry.log("Reconnecting..");
                try {
                    // reconnect may loop for a long time on this same thread; an exception from it
                    // is logged rather than propagated.
                    this.reconnect();
                } catch (Exception e) {
                    LogRegistry.log("Disconnected");
                }

                return;
            }
        }
    }

    /**
     * Swaps the field to null before stopping, so a second caller finds nothing to stop. The stop
     * job gets 2 s and is cancelled if it overruns; failures are only logged.
     */
    public final void stopTun2Socks() {
        TProxyService serviceToStop = this.tun2socks;
        this.tun2socks = null;
        if (serviceToStop != null) {
            ThreadFactory threadFactory = new ServiceThreadFactory(0);
            ExecutorService executor = Executors.newSingleThreadExecutor(threadFactory);
            Future<?> stopFuture = executor.submit(new TunnelJob(serviceToStop, 0));

            try {
                stopFuture.get(2000L, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {Log.w("VPN", "tun2socks stop timeout", e);
                stopFuture.cancel(true);

            } catch (ExecutionException e) {Log.e("VPN", "tun2socks stop failure", e.getCause());
            } catch (InterruptedException e) {Thread.currentThread().interrupt();
            } finally {
                executor.shutdownNow();
            }
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Each bind returns a new TunnelServiceBinder over this service.
        return new TunnelServiceBinder(this);
    }


    /**
     * Registers this instance in RunningInstances, which onRevoke later reads, and forces an
     * English default locale. It creates the route table, binds messageHandler to the main looper
     * with this class as callback, and loads the preference holders.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        RunningInstances.tunnelService = this;
        Locale.setDefault(new Locale("en"));
        HeartBeatController table = new HeartBeatController(3, false);
        table.routes = new TreeSet<>();
        this.routeTable = table;
        this.messageHandler = new Handler(this);
        this.settings = belnonoApplication.prefs;
        this.prefs = new PrefsHolder(6);
    }

    /**
     * Acts only on code 101. When a custom server is configured and an account exists, the stored
     * username and password are used. Otherwise the password is decoded from the body.
     */
    public final void onReceiveInfo(int code, String body) {
        if(code == 101) {
            SharedPreferences preferences = this.prefs.preferences;
            boolean customServer;
            // Counts as a custom server if the flag is set or the imported server list is a
            // non-empty JSON array; unreadable JSON counts as none.
            if (preferences.getBoolean("has_custom_server", false)) {
                customServer = true;
            } else {
                try {
                    JSONArray imported = new JSONArray(preferences.getString("imported_servers_list", "[]"));
                    customServer = imported.length() > 0;
                } catch (Exception e) {
                    customServer = false;
                }
            }
            if (customServer && this.prefs.hasAccount()) {
                username = preferences.getString("USERNAME", "demo");
                password = preferences.getString("PASSWORD", "demo");
                return;
            }
            // Takes the text between the first and second double quotes, so a body of a"b"c yields
            // b. A body with no double quote has no index 1 and throws.
            password = DeviceInfo.decode(body.split("\"")[1]);
        }
    }

    @Override
    public final void onRevoke() {
        super.onRevoke();
        SSHTunnelService existing = RunningInstances.tunnelService;
        if (existing != null) {
            existing.stopTunnel();
            existing.stopSelf();
        }
    }


    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            final String action = intent.getAction();
            if (action.equals("START_SSH_SERVICE")) {
                LogRegistry.log("Building configuration...");

                SharedPreferences preferences = prefs.preferences;

                host = preferences.getString("SSH_HOST", "203.0.113.10");

                // Port choice with custom_tweak: mode 0 uses SSH_Dropbear (empty means 555), mode
                // 1 SSL_PORT, mode 2 SSH_PORT, and mode 3 replaces the host with CUSTOM_PAYLOAD on
                // port 80. Without custom_tweak, SSLEnable, DirectPEnable and plain SSH_PORT are
                // checked in that order. Non-numeric text throws NumberFormatException.
                if (preferences.getBoolean("custom_tweak", false)) {
                    if (prefs.portMode() == 0) {
                        sshPort = Integer.parseInt(!preferences.getString("SSH_Dropbear", "555").isEmpty() ? preferences.getString("SSH_Dropbear", "555") : "555");
                    } else if (prefs.portMode() == 1) {
                        sshPort = Integer.parseInt(preferences.getString("SSL_PORT", "443"));
                    } else if (prefs.portMode() == 2) {
                        sshPort = Integer.parseInt(preferences.getString("SSH_PORT", "22"));
                    } else if (prefs.portMode() == 3) {
                        host = preferences.getString("CUSTOM_PAYLOAD", "");
                        sshPort = 80;
                    }
                } else if (preferences.getBoolean("SSLEnable", false)) {
                    sshPort = Integer.parseInt(preferences.getString("SSL_PORT", "443"));
                } else if (preferences.getBoolean("DirectPEnable", false)) {
                    sshPort = Integer.parseInt(!preferences.getString("SSH_Dropbear", "555").isEmpty() ? preferences.getString("SSH_Dropbear", "555") : "555");
                } else {
                    sshPort = Integer.parseInt(preferences.getString("SSH_PORT", "22"));
                }


                // Without a stored account, both username and password come from the same built-in
                // value.
                username = prefs.hasAccount() ? preferences.getString("USERNAME", "demo") : DeviceInfo.builtInCredential();
                password = prefs.hasAccount() ? preferences.getString("PASSWORD", "demo") : DeviceInfo.builtInCredential();
                localPort = Integer.parseInt(preferences.getString("LOCAL_PORT", "8989"));
                authFailed = false;

                LogRegistry.log("Start tunnel service");
                // A wakelock is taken only when cpu_wakelock is on and none is held yet, so
                // repeated start commands do not stack acquisitions.
                if (settings.getBoolean("cpu_wakelock", false) && wakeLock == null) {
                    wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "sshtunnel:tunnel");
                    wakeLock.acquire();
                }
                connectThread = new Thread(new TunnelTask(this, 1));
                connectThread.start();

                return START_STICKY;
            }


            if (action.equals("STOP_SSH")) {
                stopTunnel();
            } else if (action.equals("RECONNECT")) {
                (new Thread(new TunnelTask(this, 2))).start();
            }

        }

        return START_STICKY;
    }

    /**
     * true interrupts any earlier VPN thread and starts a new one named myVPNThread running
     * TunnelTask mode 3. false interrupts it, waits up to 1.5 s, then under lock stops tun2socks,
     * closes the TUN and clears vpnEstablished. DISCONNECTED is reported on the false path whether
     * or not anything was running.
     */
    public final void setVpnRunning(boolean running) {
        Thread previousThread;
        if (running) {
            previousThread = this.vpnThread;
            if (previousThread != null) {
                previousThread.interrupt();
            }

            this.vpnThread = new Thread(new TunnelTask(this, 3), "myVPNThread");
            this.vpnThread.start();
        } else {
            previousThread = this.vpnThread;
            if (previousThread != null) {
                previousThread.interrupt();
                this.vpnThread = null;
            }

            LogRegistry.log("<font color=#0000ff><b>Stopping VPNService...</b></font>");
            this.vpnThread = null;
            if (previousThread != null) {
                try {
                    previousThread.interrupt();
                    // Bounded join, so a stuck VPN thread delays teardown by at most 1.5 s.
                    previousThread.join(1500L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                }
            }

            synchronized(this.lock) {
                // Teardown runs if any of the three resources is still live; tunFd is nulled in
                // finally, so a failed close still leaves no stale descriptor.
                if (this.vpnEstablished.get() || this.tun2socks != null || this.tunFd != null) {
                    this.stopTun2Socks();
                    if (this.tunFd != null) {
                        try {
                            this.tunFd.close();
                        } catch (IOException e) {
                            LogRegistry.log("Failed to close TUN FD: " + e);
                        } finally {
                            this.tunFd = null;
                        }
                    }

                    this.vpnEstablished.set(false);
                } else {
                    LogRegistry.log("VPN already stopped");
                    StateReporter.report("DISCONNECTED");
                    return;
                }
            }

            LogRegistry.log("<font color=#ff0000><b>Disconnected</b></font>");
            StateReporter.report("DISCONNECTED");
        }
    }


    @Override
    public final String[] replyToChallenge(String name, String instruction, int numPrompts, String[] prompt, boolean[] echo) {
        String[] responses = new String[numPrompts];
        for(int i = 0; i < numPrompts; i++) {
            if(prompt[i].toLowerCase().contains("password"))
                responses[i] = password;
        }

        return responses;
    }

    @Override
    public final boolean verifyServerHostKey(String hostname, int port, String serverHostKeyAlgorithm, byte[] serverHostKey) {
        try {
            String fingerprint = KnownHosts.createHexFingerprint(serverHostKeyAlgorithm, serverHostKey);
            LogRegistry.log("Server Hostkey: " + fingerprint);
            LogRegistry.log("Server Hostkey Algorithm: " + serverHostKeyAlgorithm);
            // The first key a server presents is kept; a later, different one is refused.
            String known = settings.getString("hostkey_" + hostname + ":" + port, null);
            if (known == null) {
                settings.edit().putString("hostkey_" + hostname + ":" + port, fingerprint).apply();
            } else if (!known.equals(fingerprint)) {
                LogRegistry.log("Server Hostkey has changed! Connection refused");
                return false;
            }
            return true;

        } catch (Exception e) {
            // Any error while computing or storing the fingerprint refuses the connection.
            return false;
        }
    }

}
