/*
 * Serves a settable body from a local HTTP server and checks how the app's config fetch reacts to
 * it. Each test gets a fresh server on a free port via serve and stops it in stop. fetch starts
 * the activity, points UpdateUrl at the server with current version 1.9, selects the drawer's
 * fetch entry, then polls until a dialog or a final toast appears and returns the latest toast.
 * startChecking instead builds the activity and waits for the start's own silent check to finish.
 */
package com.belnono.sshtunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The drawer's config fetch against a loopback update server (job 12). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private HttpServer server;
    /**
     * volatile because the server's handler thread reads what the test thread writes.
     */
    private volatile String body;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress().getPort();
        // backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/config", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length sent is the UTF-8 byte count, which is what the body write delivers.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String fetch(String served) throws Exception {
        body = served;
        MainActivity activity = MainActivityTest.start();
        // Set after start(), so the start's own check went to the closed port and only the drawer
        // fetch reaches this server.
        MainActivity.prefs.edit()
                .putString("UpdateUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/config")
                .putString("CurrentConfigVersion", "1.9")
                .apply();
        // Clears toasts from the start so the loop below waits for this fetch's result.
        ShadowToast.reset();
        MainActivityTest.select(activity, R.id.nav_fetch_config);
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            String toast = ShadowToast.getTextOfLatestToast();
            // Stops at the first dialog or non-"Fetching..." toast, giving up after 100 rounds of
            // about 50 ms each.
            if (ShadowDialog.getLatestDialog() != null || (toast != null && !toast.equals("Fetching..."))) break;
            Thread.sleep(50);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static MainActivity startChecking(String updateUrl) throws Exception {
        // Joined already: the start offers no Telegram dialog, so a dialog is the update's.
        belnonoApplication.prefs.edit().putBoolean("joined", true).apply();
        MainActivity activity = MainActivityTest.build(updateUrl);
        // Idles the main looper while the fetcher reports fetching, so its result is delivered
        // before the caller looks for dialogs.
        for (int i = 0; i < 100 && activity.configFetcher.fetching; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return activity;
    }

    @Test
    public void startChecksSilently() throws Exception {
        // The test expects 1.10 to count as newer than 1.9, which a plain string or decimal
        // comparison would rank below it.
        body = "{\"version\":\"1.10\",\"notes\":\"new servers\",\"Servers\":[],\"Tweaks\":[]}";
        startChecking("http://127.0.0.1:" + server.getAddress().getPort() + "/config");
        assertNotNull(ShadowDialog.getLatestDialog());
        // An unreachable update server shows nothing.
        ShadowDialog.reset();
        startChecking("http://127.0.0.1:9/");
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() throws Exception {
        fetch("{\"version\":\"1.10\",\"notes\":\"new servers\",\"Servers\":[],\"Tweaks\":[]}");
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void equalVersionIsTheLatest() throws Exception {
        // Equal versions, 1.9 against the stored 1.9, give the latest-config toast rather than a
        // dialog.
        assertEquals("You are using the latest config.", fetch("{\"version\":\"1.9\"}"));
    }

    @Test
    public void garbageIsAnInvalidPayload() throws Exception {
        assertEquals("Invalid update payload", fetch("<html>not json</html>"));
    }
}
