/*
 * Robolectric tests that start MainActivity against a loopback update URL and drive its views,
 * drawer entries, crash handler, log list and encoding helpers. build stores the update URL and
 * runs the activity through setup; start wraps build, then removes the crash handler the start
 * installed and clears the recorded dialogs. select looks up a drawer item and hands it straight
 * to a new join listener. Tests read and write preferences through both belnonoApplication.prefs
 * and MainActivity.prefs, and UpdateCheckTest reuses build, start and select.
 */
package com.belnono.sshtunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ads.TelegramJoinListener;
import app.util.CrashHandler;
import app.util.DeviceInfo;

/** Start (job 1) and the drawer's branches that need no server (job 7). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The start's silent config check goes to a closed loopback port unless a test serves one. */
    static MainActivity build(String updateUrl) {
        // The URL is stored before setup() so that the check run during creation already reads it.
        belnonoApplication.prefs.edit().putString("UpdateUrl", updateUrl).apply();
        // setup() drives the activity through create, start, resume and becoming visible, so
        // views, adapters and the start dialog all exist on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static MainActivity start() {
        return start("http://127.0.0.1:9/");
    }

    static MainActivity start(String updateUrl) {
        MainActivity activity = build(updateUrl);
        // The assertion proves the start installed a CrashHandler as the default handler, so
        // clearing it on the next line undoes exactly that side effect.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // A background thread failing after its test would otherwise end the test JVM.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // Tests look for the dialogs that they open, not the start's Telegram offer.
        ShadowDialog.reset();
        return activity;
    }

    /**
     * Returns the listener's own result for the item; the item is looked up in the drawer's menu,
     * so an id missing from that menu reaches the listener as null.
     */
    static boolean select(MainActivity activity, int id) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        MenuItem item = nav.getMenu().findItem(id);
        return new TelegramJoinListener(activity).onNavigationItemSelected(item);
    }

    @Test
    public void startListsTheShippedConfigAndBindsItsViews() {
        MainActivity activity = start();
        // optString yields "" for a missing key, so a config entry without a Name fails here as a
        // wrong value rather than as an exception.
        assertEquals("Local SSH", activity.serverItems.get(0).optString("Name"));
        assertEquals("HTTP Proxy", activity.tweakItems.get(0).optString("Name"));
        assertEquals("Local SSH", ((TextView) activity.findViewById(R.id.server_select)).getText().toString());
        assertNotNull(activity.rippleBackground);
        assertNotNull(MainActivity.dbHelper);
        assertEquals("Connect", ((TextView) activity.findViewById(R.id.connect_button)).getText().toString());
    }

    @Test
    public void appInTheForegroundReachesTheProcessLifecycle() throws Exception {
        // Robolectric creates no provider by itself: the one the manifest declares is created as the system would.
        android.content.pm.ProviderInfo info = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider("com.belnono.sshtunnel.lifecycle-process", 0);
        // info.name is the provider's class name; create(info) attaches the provider and runs its
        // onCreate, which lets the process lifecycle follow the activity that start() opens next.
        Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(android.content.ContentProvider.class)).create(info);
        start();
        // AppOpenManager observes this lifecycle for the app's start events.
        assertTrue(androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED));
    }

    @Test
    public void startOffersTheTelegramGroupUntilJoined() {
        // build keeps the dialog recorded during setup, which start() would have cleared, so the
        // join offer can be clicked here.
        MainActivity activity = build("http://127.0.0.1:9/");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(MainActivity.prefs.getBoolean("joined", false));
        assertEquals("https://t.me/sample_group", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        // start() clears the recorded dialogs, so the check on the next build sees only what that
        // build shows; with joined now true it shows nothing.
        start();
        build("http://127.0.0.1:9/");
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void crashOpensTheExceptionScreenWithTheReport() {
        MainActivity activity = start();
        CrashHandler handler = new CrashHandler(activity);
        // The current manager is kept so the finally block can restore it; otherwise later tests
        // would run with exit blocked.
        SecurityManager before = System.getSecurityManager();
        // The handler ends the process after starting the screen; the test keeps its JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } catch (Throwable exitRefused) {
            // The refused exit propagates out of uncaughtException; "exit 10" shows the handler
            // asked to exit with status 10.
            assertTrue(String.valueOf(exitRefused.getMessage()).contains("exit 10"));
        } finally {
            System.setSecurityManager(before);
        }
        // The screen's start was recorded before the exit attempt, so it is still queued on the
        // activity.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ExceptionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("error").contains("boom"));
    }

    @Test
    public void drawerCustomEntriesAskToEnableThemFirst() {
        MainActivity activity = start();
        select(activity, R.id.nav_custom_server);
        assertEquals("Enable Custom Server first!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerImportPicksAFileWithRequestCodeOne() {
        MainActivity activity = start();
        select(activity, R.id.nav_import);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals(1, started.requestCode);
    }

    @Test
    public void drawerDnsSavesTheForwardAddresses() {
        MainActivity activity = start();
        select(activity, R.id.nav_dns);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.EditText text = findEditText(dialog.getWindow().getDecorView());
        // Two addresses joined by a semicolon are expected back verbatim from the preference.
        text.setText("1.1.1.1;9.9.9.9");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the button click posted to the main thread before the preference is read.
        ShadowLooper.idleMainLooper();
        assertEquals("1.1.1.1;9.9.9.9", MainActivity.prefs.getString("dns_forward", ""));
    }

    @Test
    public void drawerHardwareIdIsShownAndCopied() {
        MainActivity activity = start();
        select(activity, R.id.nav_hardware_id);
        // Advances the main looper's clock by 300 ms so that work posted with a delay up to that
        // long, such as showing this dialog, has run.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_positive).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals(DeviceInfo.hardwareId(), clipboard.getText().toString());
        assertEquals("Copied!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceLogLinesShowInTheLogList() throws Exception {
        MainActivity activity = start();
        // The line is logged from another thread and joined, then the main looper is idled so
        // anything the log posted to the main thread reaches the list.
        Thread worker = new Thread(() -> logstore.LogRegistry.log("Forward Successful"));
        worker.start();
        worker.join();
        ShadowLooper.idleMainLooper();
        android.widget.ListView list = activity.findViewById(R.id.log_list);
        android.widget.ListAdapter adapter = list.getAdapter();
        boolean shown = false;
        for (int i = 0; i < adapter.getCount(); i++) {
            android.view.View row = adapter.getView(i, null, list);
            // A row may be a TextView itself or a group holding one; |= keeps shown true once any
            // row matches.
            shown |= ((TextView) (row instanceof TextView ? row : findText(row))).getText().toString().contains("Forward Successful");
        }
        assertTrue(shown);
    }

    /**
     * Depth-first search for the first TextView with text; when no child has text it falls back to
     * the search result of the first child, which may be an empty TextView.
     */
    private static TextView findText(android.view.View view) {
        if (view instanceof TextView) return (TextView) view;
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView found = findText(group.getChildAt(i));
            if (found != null && found.getText().length() > 0) return found;
        }
        return findText(group.getChildAt(0));
    }

    /**
     * Depth-first search returning the first EditText under the view, or null when there is none.
     */
    private static android.widget.EditText findEditText(android.view.View view) {
        if (view instanceof android.widget.EditText) return (android.widget.EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.EditText found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void preferenceEncodingRoundTripsAndEncryptionNeedsThePassword() throws Exception {
        // encode takes an explicit key while decode takes none, so the round trip shows decode
        // finds the same preference key itself.
        String encoded = DeviceInfo.encode("8989", DeviceInfo.preferenceKey());
        assertEquals("8989", DeviceInfo.decode(encoded));
        String sealed = DeviceInfo.encrypt("{\"a\":1}", "secret");
        assertEquals("{\"a\":1}", DeviceInfo.decrypt(sealed, "secret"));
        boolean refused = false;
        try {
            // A wrong password counts as refused whether decrypt throws or returns text other than
            // the original.
            refused = !"{\"a\":1}".equals(DeviceInfo.decrypt(sealed, "wrong"));
        } catch (Exception e) {
            refused = true;
        }
        assertTrue(refused);
        ShadowLooper.idleMainLooper();
    }
}
