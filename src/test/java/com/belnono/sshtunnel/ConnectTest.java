package com.belnono.sshtunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.app.Service;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import org.taldalio.SSHTunnelService;

import logstore.LogRegistry;
import state.ServiceStateHolder;

/**
 * Connect and disconnect (job 2) against the loopback OpenSSH server, reached through the
 * injector and the loopback HTTP proxy that build/servers.sh starts.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    /**
     * Set by connect and nulled by stop; static so that stop, called from other test classes'
     * cleanup, reaches the instances connect built.
     */
    static InjectorService injector;
    static SSHTunnelService tunnel;

    /**
     * Static flags and the log registry outlive a test in the same JVM, so each test starts from a
     * disconnected state with an empty log.
     */
    @org.junit.Before
    public void disconnected() {
        disconnect();
        // Zero remaining time makes Connect refuse with the service_expired toast
        // (noRemainingTimeRefusesToConnect), so every test that expects a connect sets remaining
        // itself.
        ServiceStateHolder.remaining = 0;
    }

    /**
     * Also called from HotshareAndHunterTest's reset, so the same flags are cleared there.
     */
    static void disconnect() {
        InjectorService.running = false;
        InjectorService.connected = false;
        SSHTunnelService.tunnelUp = false;
        // Cleared so that logged() only finds lines written during the current test.
        LogRegistry.logLines.clear();
    }

    @org.junit.After
    public void stopServices() {
        stop();
    }

    /**
     * Robolectric records started services but does not run them, so the stop is delivered
     * straight to onStartCommand. The null checks cover tests that never connected. Nulling the
     * fields makes a second call do nothing.
     */
    static void stop() {
        if (tunnel != null) tunnel.onStartCommand(new Intent("STOP_SSH"), 0, 3);
        if (injector != null) injector.stopInjector();
        tunnel = null;
        injector = null;
    }

    /**
     * The password is pasted into the JSON text as is, so it must not hold a quote or backslash.
     * ServerPos 1 with TweakPos 0 selects the saved custom entry, and the CPU wakelock switch is
     * turned on.
     */
    static MainActivity withLoopbackServer(String password) {
        MainActivity activity = MainActivityTest.start();
        MainActivity.prefs.edit()
                .putString("custom_server_json", "{\"Name\":\"Loop\",\"SSHHost\":\"127.0.0.1\",\"SSHPort\":\"2222\",\"SSLPort\":\"2222\",\"Username\":\"tunneltest\",\"Password\":\"" + password + "\"}")
                .putBoolean("has_custom_server", true)
                .putInt("ServerPos", 1)
                .putInt("TweakPos", 0)
                .putBoolean("cpu_wakelock", true)
                .apply();
        // Rebuilds serverItems from the preferences just applied, so the next click sees the
        // custom server.
        activity.reloadServers();
        return activity;
    }

    /**
     * Substring match over a snapshot of the log, so a short phrase such as "Authentication
     * Failed" matches a longer line; the snapshot's elements are cast to LogRegistry.Line.
     */
    static boolean logged(String text) {
        for (Object line : LogRegistry.snapshot()) {
            if (((LogRegistry.Line) line).text.contains(text)) return true;
        }
        return false;
    }

    /**
     * Returns once until appears in the log or after 600 rounds of 50 ms (about 30 s); it never
     * fails by itself, so callers assert on the log afterwards.
     */
    static void connect(MainActivity activity, String until) throws Exception {
        ShadowApplication app = Shadows.shadowOf((Application) RuntimeEnvironment.getApplication());
        // Robolectric hands bindService the binders of these instances, which the test then starts.
        injector = Robolectric.buildService(InjectorService.class).create().get();
        tunnel = Robolectric.buildService(SSHTunnelService.class).create().get();
        app.setComponentNameAndServiceForBindServiceForIntent(new Intent(activity, InjectorService.class), new ComponentName(activity, InjectorService.class), injector.onBind(null));
        app.setComponentNameAndServiceForBindServiceForIntent(new Intent(activity, SSHTunnelService.class), new ComponentName(activity, SSHTunnelService.class), tunnel.onBind(null));
        // One hour in milliseconds (60 × 60 × 1000 = 3,600,000), enough for the remaining-time
        // check at Connect to pass.
        ServiceStateHolder.remaining = 3_600_000L;
        // The click asks for VPN consent by starting an activity for result with request code 0,
        // which the next line checks.
        activity.findViewById(R.id.connect_button).performClick();
        // The VPN consent screen answers granted.
        assertEquals(0, Shadows.shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // Feeding RESULT_OK back under request code 0 is what lets the connect go on to start the
        // services.
        activity.onActivityResult(0, android.app.Activity.RESULT_OK, null);
        // Runs the work posted by the consent result so the service starts are recorded before
        // they are read.
        ShadowLooper.idleMainLooper();
        // Earlier recorded starts come first in the queue, so the loop skips to the injector's; if
        // none is queued the call returns null and the loop throws.
        Intent started = app.getNextStartedService();
        while (!started.getComponent().getClassName().endsWith("InjectorService")) started = app.getNextStartedService();
        // The injector is started before the tunnel is read, because the next recorded start is
        // expected to be the tunnel's START_SSH_SERVICE.
        injector.onStartCommand(started, 0, 1);
        Intent tunnelIntent = app.getNextStartedService();
        assertEquals("START_SSH_SERVICE", tunnelIntent.getAction());
        tunnel.onStartCommand(tunnelIntent, 0, 2);
        // The connection work runs off the main thread, so each round sleeps in real time as well
        // as idling the main looper for posted UI work.
        for (int i = 0; i < 600 && !logged(until); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /**
     * Test stand-in for the tun device: the VPN builder's address calls need libcore's
     * InetAddress.parseNumericAddress, which the JVM lacks, the app exclusions the system's package
     * service, and establish() the device.
     */
    @Implements(VpnService.Builder.class)
    public static class ShadowVpnBuilder {
        /**
         * The shadowed builder itself, returned by each method so that chained builder calls keep
         * working.
         */
        @RealObject
        VpnService.Builder builder;

        @Implementation
        protected VpnService.Builder addAddress(String address, int prefixLength) {
            return builder;
        }

        @Implementation
        protected VpnService.Builder addRoute(String address, int prefixLength) {
            return builder;
        }

        @Implementation
        protected VpnService.Builder addDnsServer(String address) {
            return builder;
        }

        @Implementation
        protected VpnService.Builder addDisallowedApplication(String packageName) throws PackageManager.NameNotFoundException {
            // Looks the package up so an unknown name still throws NameNotFoundException, as the
            // real method declares.
            RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(packageName, 0);
            return builder;
        }

        @Implementation
        protected ParcelFileDescriptor establish() throws java.io.IOException {
            // /dev/null opened read-write gives the tunnel a real descriptor it can read and write
            // without a tun device.
            return ParcelFileDescriptor.open(new java.io.File("/dev/null"), ParcelFileDescriptor.MODE_READ_WRITE);
        }
    }

    /** Android 14's rule for a foreground service: its type is declared for it, with the type's permission. */
    static void foregroundAllowed(Service service, String permission) throws Exception {
        PackageManager pm = service.getPackageManager();
        // The types the manifest declares for this service, read through the package manager.
        int declared = pm.getServiceInfo(new ComponentName(service, service.getClass()), 0).getForegroundServiceType();
        int type = service.getForegroundServiceType();
        // FOREGROUND_SERVICE_TYPE_MANIFEST means the service started with all its declared types,
        // so those are what get checked.
        if (type == ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST) type = declared;
        // The type must be non-zero and use only declared bits: with declared 0b0101, a type of
        // 0b0100 passes (0b0100 & 0b0101 = 0b0100) and 0b0010 fails; the message shows the
        // declared value in hex.
        assertTrue(Integer.toHexString(declared), type != 0 && (type & declared) == type);
        // The permission that goes with the type must be among the app's requested permissions.
        assertTrue(Arrays.asList(pm.getPackageInfo(service.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions).contains(permission));
    }

    @Test
    @Config(shadows = ShadowVpnBuilder.class)
    public void shippedServerConnectsAndTheScreenShowsIt() throws Exception {
        MainActivity activity = MainActivityTest.start();
        // One custom DNS address, with no second one after a ';'.
        MainActivity.prefs.edit().putBoolean("cpu_wakelock", true).putBoolean("hotshare", true).putString("dns_forward", "1.1.1.1").apply();
        connect(activity, "Hotshare is Enabled but Wi-Fi hotspot is OFF");
        assertTrue(logged("Forward Successful"));
        // The server's host key is kept at its first connect.
        assertTrue(MainActivity.prefs.getString("hostkey_127.0.0.1:2222", "").contains(":"));
        foregroundAllowed(tunnel, "android.permission.FOREGROUND_SERVICE_SPECIAL_USE");
        // The tunnel's CONNECTED report reaches the main screen (TetheringStateObserver).
        assertTrue(ShadowToast.showedToast("Connected"));
        assertTrue(logged("Note: Hotshare is Enabled but Wi-Fi hotspot is OFF. Turn it on and restart VPN"));
        assertEquals("Disconnect", ((TextView) activity.findViewById(R.id.connect_button)).getText().toString());
        // The CPU wakelock switch keeps a wake lock while the tunnel runs.
        assertTrue(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
        // The main screen's counters show the bytes that went through the injector's relay.
        new ads.TimerTaskAction(0, activity).run();
        ShadowLooper.idleMainLooper();
        assertTrue(!"0 B".equals(activity.uploadText.getText().toString()) && !"0 B".equals(activity.downloadText.getText().toString()));
        // Pressing again while connected disconnects: both services are told to stop.
        InjectorService.connected = true;
        activity.findViewById(R.id.connect_button).performClick();
        ShadowApplication app = Shadows.shadowOf((Application) RuntimeEnvironment.getApplication());
        Intent stop = app.getNextStartedService();
        while (stop != null && !"STOP_SSH".equals(stop.getAction())) stop = app.getNextStartedService();
        assertEquals("STOP_SSH", stop.getAction());
        assertEquals("STOP_INJECTOR", app.getNextStartedService().getAction());
        // Delivering the stop releases the CPU wake lock, which the next assertion checks; the
        // tunnel field stays set, so the After step sends STOP_SSH once more.
        tunnel.onStartCommand(stop, 0, 4);
        assertTrue(!org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
        // A main screen opened after the disconnect offers Connect again.
        InjectorService.connected = false;
        // A fresh activity reads the cleared flag and labels the button Connect.
        assertEquals("Connect", ((TextView) MainActivityTest.start().findViewById(R.id.connect_button)).getText().toString());
    }

    @Test
    public void importedServerConnectsUntilItsExpiryPasses() throws Exception {
        // Exports the custom server with a note through the export dialog, imports the result
        // through onActivityResult with request code 1, then connects to it. Afterwards it
        // backdates the entry's expiry and checks that Connect refuses.
        MainActivity activity = MainActivityTest.start();
        MainActivity.prefs.edit().putString("custom_server_json", "{\"Name\":\"Loop\",\"SSHHost\":\"127.0.0.1\",\"SSHPort\":\"2222\",\"SSLPort\":\"2222\",\"Username\":\"tunneltest\",\"Password\":\"tunneltest\"}").apply();
        new app.ui.export.ExportDialog(activity);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) dialog.findViewById(R.id.check_note)).setChecked(true);
        ((TextView) dialog.findViewById(R.id.text_note)).setText("Loopback only");
        activity.onActivityResult(1, android.app.Activity.RESULT_OK, new Intent().setData(ConfigTransferTest.export(activity, dialog, null)));
        // An import is listed at index 1 with "[Imported] " put before its name.
        assertEquals("[Imported] Loop", activity.serverItems.get(1).optString("Name"));
        // The picker's row shows the config's note.
        activity.findViewById(R.id.server_select).performClick();
        // The picker dialog's content holds a layout whose second child is the server list.
        android.view.ViewGroup list = (android.view.ViewGroup) ((android.view.ViewGroup) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getChildAt(0);
        androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) list.getChildAt(1);
        // A RecyclerView creates its view holders only after measure and layout; 800 × 1600 leaves
        // room for the rows being looked up.
        rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 1600);
        assertEquals("Loopback only", ((app.server.list.ItemViewHolder) rv.findViewHolderForAdapterPosition(1)).infoText.getText().toString());
        MainActivity.prefs.edit().putInt("ServerPos", 1).putInt("TweakPos", 0).apply();
        connect(activity, "Forward Successful");
        assertTrue(logged("Forward Successful"));
        // Tears down the first connection and its flags before the expiry check.
        stop();
        disconnect();
        // An entry whose ExpireDate has passed since its import is refused at Connect.
        org.json.JSONArray imported = new org.json.JSONArray(MainActivity.prefs.getString("imported_servers_list", "[]"));
        // ExpireDate is in epoch milliseconds; one second in the past is enough to count as
        // expired.
        imported.getJSONObject(0).put("ExpireDate", System.currentTimeMillis() - 1000);
        MainActivity.prefs.edit().putString("imported_servers_list", imported.toString()).apply();
        activity.reloadServers();
        activity.findViewById(R.id.connect_button).performClick();
        assertEquals("This config has expired!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordFailsAuthentication() throws Exception {
        MainActivity activity = withLoopbackServer("wrong");
        connect(activity, "Authentication Failed");
        assertTrue(logged("Authentication Failed"));
    }

    @Test
    public void aChangedHostKeyIsRefused() throws Exception {
        MainActivity activity = withLoopbackServer("tunneltest");
        MainActivity.prefs.edit().putString("hostkey_127.0.0.1:2222", "00:11:22:33").apply();
        connect(activity, "Server Hostkey has changed");
        assertTrue(logged("Server Hostkey has changed! Connection refused"));
        assertTrue(!logged("Forward Successful") && !logged("Authenticate with password"));
    }

    @Test
    public void anEmptyServerListStillConnectsWithTheSavedSettings() {
        // With serverItems emptied, Connect still goes on to the VPN consent, checked by its
        // request code 0.
        MainActivity activity = MainActivityTest.start();
        ServiceStateHolder.remaining = 3_600_000L;
        activity.serverItems.clear();
        activity.findViewById(R.id.connect_button).performClick();
        // The VPN consent is asked, as for a listed server.
        assertEquals(0, Shadows.shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void addMoreTimeEndsAtTheNoAdToast() {
        // No ad can load in the test, so the third child of the add-time dialog's layout ends at
        // the no_ad_loaded toast, and remaining stays at the zero set before each test.
        MainActivity activity = MainActivityTest.start();
        activity.findViewById(R.id.add_time_button).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.ViewGroup content = dialog.findViewById(R.id.dialog_content);
        android.view.ViewGroup layout = (android.view.ViewGroup) content.getChildAt(0);
        layout.getChildAt(2).performClick();
        assertEquals(activity.getString(R.string.no_ad_loaded), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ServiceStateHolder.remaining);
    }

    @Test
    public void noNetworkRefusesToConnect() {
        MainActivity activity = withLoopbackServer("tunneltest");
        ServiceStateHolder.remaining = 3_600_000L;
        // With no active network, Connect stops at the toast before asking for VPN consent.
        Shadows.shadowOf((android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.connect_button).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noRemainingTimeRefusesToConnect() {
        MainActivity activity = withLoopbackServer("tunneltest");
        ServiceStateHolder.remaining = 0;
        activity.findViewById(R.id.connect_button).performClick();
        assertEquals(activity.getString(R.string.service_expired), ShadowToast.getTextOfLatestToast());
    }
}
