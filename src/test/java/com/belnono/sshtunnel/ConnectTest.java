package com.belnono.sshtunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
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
    static InjectorService injector;
    static SSHTunnelService tunnel;

    @org.junit.Before
    public void disconnected() {
        disconnect();
    }

    static void disconnect() {
        InjectorService.running = false;
        InjectorService.connected = false;
        SSHTunnelService.tunnelUp = false;
    }

    @org.junit.After
    public void stopServices() {
        stop();
    }

    static void stop() {
        if (tunnel != null) tunnel.onStartCommand(new Intent("STOP_SSH"), 0, 3);
        if (injector != null) injector.stopInjector();
        tunnel = null;
        injector = null;
    }

    static MainActivity withLoopbackServer(String password) {
        MainActivity activity = MainActivityTest.start();
        MainActivity.prefs.edit()
                .putString("custom_server_json", "{\"Name\":\"Loop\",\"SSHHost\":\"127.0.0.1\",\"SSHPort\":\"2222\",\"SSLPort\":\"2222\",\"Username\":\"tunneltest\",\"Password\":\"" + password + "\"}")
                .putBoolean("has_custom_server", true)
                .putInt("ServerPos", 1)
                .putInt("TweakPos", 0)
                .putBoolean("cpu_wakelock", true)
                .apply();
        activity.reloadServers();
        return activity;
    }

    static boolean logged(String text) {
        for (Object line : LogRegistry.snapshot()) {
            if (((LogRegistry.Line) line).text.contains(text)) return true;
        }
        return false;
    }

    static void connect(MainActivity activity, String until) throws Exception {
        ShadowApplication app = Shadows.shadowOf((Application) RuntimeEnvironment.getApplication());
        // Robolectric hands bindService the binders of these instances, which the test then starts.
        injector = Robolectric.buildService(InjectorService.class).create().get();
        tunnel = Robolectric.buildService(SSHTunnelService.class).create().get();
        app.setComponentNameAndServiceForBindServiceForIntent(new Intent(activity, InjectorService.class), new ComponentName(activity, InjectorService.class), injector.onBind(null));
        app.setComponentNameAndServiceForBindServiceForIntent(new Intent(activity, SSHTunnelService.class), new ComponentName(activity, SSHTunnelService.class), tunnel.onBind(null));
        ServiceStateHolder.remaining = 3_600_000L;
        activity.findViewById(R.id.connect_button).performClick();
        // The VPN consent screen answers granted.
        assertEquals(0, Shadows.shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onActivityResult(0, android.app.Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        Intent started = app.getNextStartedService();
        while (!started.getComponent().getClassName().endsWith("InjectorService")) started = app.getNextStartedService();
        injector.onStartCommand(started, 0, 1);
        Intent tunnelIntent = app.getNextStartedService();
        assertEquals("START_SSH_SERVICE", tunnelIntent.getAction());
        tunnel.onStartCommand(tunnelIntent, 0, 2);
        for (int i = 0; i < 600 && !logged(until); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void connectAuthenticatesThroughTheInjectorAndForwards() throws Exception {
        MainActivity activity = withLoopbackServer("tunneltest");
        connect(activity, "Forward Successful");
        assertTrue(logged("Forward Successful"));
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
        tunnel.onStartCommand(stop, 0, 4);
        assertTrue(!org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void wrongPasswordFailsAuthentication() throws Exception {
        MainActivity activity = withLoopbackServer("wrong");
        connect(activity, "Authentication Failed");
        assertTrue(logged("Authentication Failed"));
    }

    @Test
    public void addMoreTimeEndsAtTheNoAdToast() {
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
