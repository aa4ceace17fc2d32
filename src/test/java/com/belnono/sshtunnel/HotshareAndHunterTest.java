/*
 * Tests the hotshare relay and the IP hunter, each opened from the drawer. radio replaces
 * NetworkInterface's static listing with one mocked interface whose address is read from an
 * AtomicReference on each call, so a test can change the IP mid-run. hotspotOn swaps WifiManager's
 * internal service for a proxy that reports the hotspot on. The hotshare test connects through
 * ConnectTest's helpers, then relays an HTTP request to a local page through the hotshare port.
 * The hunter test plays the system's part in the assistant hand-off to see each airplane-mode
 * request. cleanUp undoes all of it in order.
 */
package com.belnono.sshtunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.service.voice.VoiceInteractionSession;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVoiceInteractionService;
import org.robolectric.shadows.ShadowVoiceInteractionSession;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.tunnel.ServerState;
import com.belnono.sshtunnel.hotshare.HotshareService;
import com.belnono.sshtunnel.service.InteractionService;
import com.belnono.sshtunnel.service.InteractionSessionService;
import jobs.DeferredJob;

/** Hotshare (job 9) and the IP hunter (job 10), both opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class HotshareAndHunterTest {
    /**
     * Mockito static mocks stay active until closed, so cleanUp closes it.
     */
    private MockedStatic<NetworkInterface> interfaces;
    private HotshareService hotshare;
    private HttpServer page;

    @Before
    public void reset() {
        // Reuses ConnectTest's reset of the static service flags and the log, then clears the
        // hotshare flag and the shared server state.
        ConnectTest.disconnect();
        HotshareService.running = false;
        ServerState.instance = null;
    }

    @After
    public void cleanUp() {
        // Stops hotshare before the tunnel and injector, then lifts the static mock and stops the
        // page server.
        if (hotshare != null) hotshare.stopHotshare();
        ConnectTest.stop();
        if (interfaces != null) interfaces.close();
        if (page != null) page.stop(0);
    }

    /**
     * Stands in for the device's radio: NetworkInterface lists one interface, up, holding the
     * address that address names at the time.
     */
    private void radio(String name, AtomicReference<String> address) throws Exception {
        NetworkInterface nic = Mockito.mock(NetworkInterface.class);
        Mockito.when(nic.isUp()).thenReturn(true);
        Mockito.when(nic.getName()).thenReturn(name);
        // The answer reads address on every call, so a later address.set changes what the next
        // lookup sees; a numeric literal needs no DNS lookup.
        Mockito.when(nic.getInetAddresses()).thenAnswer(call -> Collections.enumeration(List.of(InetAddress.getByName(address.get()))));
        // CALLS_REAL_METHODS keeps NetworkInterface's other static methods real; only
        // getNetworkInterfaces is redirected to the one mocked interface.
        interfaces = Mockito.mockStatic(NetworkInterface.class, Mockito.CALLS_REAL_METHODS);
        interfaces.when(NetworkInterface::getNetworkInterfaces).thenAnswer(call -> Collections.enumeration(List.of(nic)));
    }

    /** Stands in for the Wi-Fi hotspot: WifiManager reports its enabled state, 13. */
    private static void hotspotOn() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Reflection on WifiManager's private mService field; the proxy implements that field's
        // interface type.
        Field service = WifiManager.class.getDeclaredField("mService");
        service.setAccessible(true);
        Object system = service.get(wifi);
        // Only getWifiApEnabledState is answered; every other call is forwarded to the original
        // service object.
        service.set(wifi, Proxy.newProxyInstance(service.getType().getClassLoader(), new Class<?>[] {service.getType()},
                (proxy, method, args) -> method.getName().equals("getWifiApEnabledState") ? 13 : method.invoke(system, args)));
    }

    @Test
    public void hotshareRelaysThroughItsPortWhileConnectedAndStopStopsIt() throws Exception {
        page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/page", exchange -> {
            byte[] body = "shared page".getBytes(StandardCharsets.US_ASCII);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        // The radio's address is what the hotshare notification advertises, checked later.
        radio("wlan0", new AtomicReference<>("192.168.43.1"));
        hotspotOn();
        Application app = RuntimeEnvironment.getApplication();
        hotshare = Robolectric.buildService(HotshareService.class).create().get();
        // Maps HotshareService's binder so that binding to it from the app reaches this instance.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, HotshareService.class), new ComponentName(app, HotshareService.class), hotshare.onBind(null));
        MainActivity main = ConnectTest.withLoopbackServer("tunneltest");
        MainActivityTest.select(main, R.id.nav_hotshare);
        // Builds the screen from the intent that the drawer item started.
        HotshareActivity screen = Robolectric.buildActivity(HotshareActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        int port;
        // Opening and closing a ServerSocket on port 0 yields a port that was free a moment ago.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        screen.portInput.setText(Integer.toString(port));
        // Checking the toggle accepts the free port and saves the hotshare setting, checked on the
        // next line.
        screen.hotshareToggle.setChecked(true);
        assertTrue(MainActivity.prefs.getBoolean("hotshare", false));

        ConnectTest.connect(main, "Forward Successful");
        // The hotshare server starts after the tunnel is up; polls up to 100 times 50 ms (about 5
        // s) for it to listen.
        for (int i = 0; i < 100 && !ServerState.getInstance().listening; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(HotshareService.running);
        ConnectTest.foregroundAllowed(hotshare, "android.permission.FOREGROUND_SERVICE_CONNECTED_DEVICE");
        assertEquals(port, ServerState.getInstance().port);
        // The notification text pairs the radio's address with the chosen port.
        android.app.Notification shown = Shadows.shadowOf(hotshare.notificationManager).getNotification(262381656);
        assertEquals("Connect to 192.168.43.1:" + port, shown.extras.getString(android.app.Notification.EXTRA_TEXT));
        try (Socket client = new Socket("127.0.0.1", port)) {
            client.setSoTimeout(10000);
            // An HTTP/1.0 request in absolute form, so the hotshare port acts as a proxy to the
            // page server. The reply is read until the far end closes.
            client.getOutputStream().write(("GET http://127.0.0.1:" + page.getAddress().getPort() + "/page HTTP/1.0\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            String reply = new String(client.getInputStream().readAllBytes(), StandardCharsets.US_ASCII);
            // The reply must start with an HTTP/1.1 200 status line and end with the page body.
            assertTrue(reply, reply.startsWith("HTTP/1.1 200"));
            assertTrue(reply, reply.endsWith("shared page"));
        }

        // Delivered straight to onStartCommand, as Robolectric records starts without running
        // them.
        hotshare.onStartCommand(new Intent("STOP"), 0, 2);
        assertFalse(HotshareService.running);
        assertFalse(ServerState.getInstance().listening);
        // Nothing may listen on the port after the stop: the connect must fail with
        // ConnectException within 2 s.
        try (Socket refused = new Socket()) {
            refused.connect(new InetSocketAddress("127.0.0.1", port), 2000);
            fail("the hotshare port still takes connections");
        } catch (ConnectException expected) {
        }
    }

    @Test
    public void hotshareRefusesAPortInUse() throws Exception {
        MainActivityTest.start();
        HotshareActivity activity = Robolectric.buildActivity(HotshareActivity.class).setup().get();
        try (ServerSocket busy = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            activity.portInput.setText(Integer.toString(busy.getLocalPort()));
            activity.hotshareToggle.setChecked(true);
            assertEquals("Port " + busy.getLocalPort() + " is already in use! Choose another port.", ShadowToast.getTextOfLatestToast());
            // A refused port leaves the toggle unchecked and the hotshare setting off.
            assertFalse(activity.hotshareToggle.isChecked());
            assertFalse(MainActivity.prefs.getBoolean("hotshare", false));
        }
        // Started by the connected tunnel, which checks no port: a busy port leaves no server,
        // running flag or notification behind.
        radio("wlan0", new AtomicReference<>("192.168.43.1"));
        hotshare = Robolectric.buildService(HotshareService.class).create().get();
        try (ServerSocket busy = new ServerSocket(0)) {
            MainActivity.prefs.edit().putInt("hotshare_port", busy.getLocalPort()).apply();
            // startServer returns false, and the checks after it show that no running flag, open
            // channel or notification is left behind.
            assertFalse(((app.tunnel.HotshareBinder) hotshare.onBind(null)).startServer());
            assertFalse(HotshareService.running);
            assertFalse(ServerState.getInstance().serverChannel.isOpen());
            assertEquals(null, Shadows.shadowOf(hotshare.notificationManager).getNotification(262381656));
        }
    }

    /**
     * Runs one airplane-mode request through the assistant: InteractionService opens a session,
     * whose InteractionSession starts the settings' voice action. Returns the mode it asks for.
     */
    private static boolean airplaneModeThroughTheAssistant() {
        // Skips recorded starts until the one for InteractionService; if none is queued the call
        // returns null and the loop throws.
        Intent request = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!request.getComponent().getClassName().equals(InteractionService.class.getName())) {
            request = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        InteractionService assistant = Robolectric.buildService(InteractionService.class, request).create().get();
        // The system calls onReady once the service is bound as the active assistant.
        assistant.onReady();
        assistant.onStartCommand(request, 0, 1);
        // The shadow keeps the bundle from the service's last showSession call; it carries the
        // airplane-mode request to the session.
        Bundle args = ((ShadowVoiceInteractionService) Shadow.extract(assistant)).getLastSessionBundle();
        // Creates the session the way the system would, through the session service's onNewSession
        // with that bundle.
        VoiceInteractionSession session = Robolectric.buildService(InteractionSessionService.class).create().get().onNewSession(args);
        ShadowVoiceInteractionSession shadow = Shadow.extract(session);
        // The session must be created before onShow can start its voice activity.
        shadow.create();
        session.onShow(args, 0);
        Intent action = shadow.getLastVoiceActivityIntent();
        assertEquals("android.settings.VOICE_CONTROL_AIRPLANE_MODE", action.getAction());
        // The requested airplane-mode state; false when the extra is missing.
        return action.getBooleanExtra("airplane_mode_enabled", false);
    }

    @Test
    public void hunterTogglesAirplaneModeUntilTheIpMatchesATarget() throws Exception {
        // The start address matches neither target, so the hunter must turn airplane mode on
        // first.
        AtomicReference<String> address = new AtomicReference<>("100.64.7.9");
        radio("rmnet_data0", address);
        MainActivity main = MainActivityTest.start();
        MainActivityTest.select(main, R.id.nav_ip_hunter);
        IPHunterActivity hunter = Robolectric.buildActivity(IPHunterActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        // Targets are separated by ';' and saved as typed.
        hunter.targetInput.setText("10.150.; 10.142.");
        assertEquals("10.150.; 10.142.", MainActivity.prefs.getString("TARGET_IPS", ""));

        // Until this app is the device assistant, a search only offers the assistant settings.
        hunter.searchButton.performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Your device does not support device assistant settings!", ShadowToast.getTextOfLatestToast());
        assertTrue(hunter.targetInput.isEnabled());

        // Naming InteractionService as the active assistant lets the next search go through it.
        Settings.Secure.putString(hunter.getContentResolver(), "voice_interaction_service", new ComponentName(hunter, InteractionService.class).flattenToString());
        hunter.searchButton.performClick();
        // Advances the main looper's clock by 500 ms so the first step, asking for airplane mode
        // on, runs.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(airplaneModeThroughTheAssistant());
        // The new address takes effect before airplane mode is turned off, so the next lookup sees
        // the matching IP.
        address.set("10.142.3.4");
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertFalse(airplaneModeThroughTheAssistant());
        // 8 s more lets the hunter read the IP, report the match and stop.
        ShadowLooper.idleMainLooper(8000, TimeUnit.MILLISECONDS);

        List<String> log = new ArrayList<>();
        for (int i = 0; i < hunter.logAdapter.getCount(); i++) log.add(hunter.logAdapter.getItem(i));
        assertEquals(Arrays.asList("Starting...", "Using non-root method", "Current IP: 100.64.7.9", "No match. Turning on airplane mode...",
                "Turning off airplane mode...", "Current IP: 10.142.3.4", "Match found: 10.142.3.4 (10.142.)", "Stopped."), log);
        // Each line scrolls the list to the newest.
        assertEquals(log.size() - 1, hunter.logList.getSelectedItemPosition());
        assertEquals("Start Search", hunter.searchButton.getText().toString());
        assertTrue(hunter.targetInput.isEnabled());
    }

    @Test
    public void hunterMatchesWholeOctets() {
        assertTrue(DeferredJob.matches("10.10.2.3", "10.10."));
        assertTrue(DeferredJob.matches("10.10.2.3", "10.10"));
        assertFalse(DeferredJob.matches("10.10.2.3", "10.1"));
        assertTrue(DeferredJob.matches("10.10.2.3", "10.10.2.3"));
    }
}
