/*
 * Opens each drawer item through MainActivityTest.select and checks what follows: a dialog's
 * effect, an activity intent, a saved switch, or a fetched config. find walks a view tree depth
 * first for the first view of a type. await idles the main looper until a background result shows
 * up. The fetch test serves a fixed JSON config from a local HttpServer and points UpdateUrl at
 * it. The theme test reruns Application.onCreate to show that the saved dark setting is read at
 * start.
 */
package com.belnono.sshtunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/** The drawer's remaining items, the settings switches and the exit dialog (issue 6). */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Pre-order search: the view itself is checked first, then each child in index order, so the
     * first match in layout order is returned; null when there is none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Polls up to 200 times 25 ms (about 5 s), running posted main-thread work each round; the
     * final assertion fails the test when the condition never held.
     */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void excludeAppsListsFiltersAndSavesTheTickedApp() throws Exception {
        MainActivity activity = MainActivityTest.start();
        // A launcher activity registered with the shadow package manager, so the exclude list's
        // query for launcher apps finds it.
        ResolveInfo app = new ResolveInfo();
        // A styled label, as some launchers' apps have.
        app.nonLocalizedLabel = new android.text.SpannableString("Notes");
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.notes";
        app.activityInfo.name = "com.example.notes.Main";
        app.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = "com.example.notes";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), app);
        MainActivityTest.select(activity, R.id.nav_exclude_apps);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = find(dialog.getWindow().getDecorView(), RecyclerView.class);
        // The app list loads off the main thread; the adapter is only set once loading is done.
        await(() -> list.getAdapter() != null);
        EditText search = find(dialog.getWindow().getDecorView(), EditText.class);
        search.setText("zzz");
        // "zzz" matches nothing; "note" then matches the one entry, through its label "Notes" or
        // its package name.
        assertEquals(0, list.getAdapter().getItemCount());
        search.setText("note");
        assertEquals(1, list.getAdapter().getItemCount());
        // Rows exist as children only after measure and layout, so getChildAt(0) needs this step.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 800);
        list.getChildAt(0).performClick();
        assertTrue(find(list.getChildAt(0), CompoundButton.class).isChecked());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The ticked app is saved by package name; with one app ticked the saved string is just
        // that name.
        assertEquals("com.example.notes", MainActivity.prefs.getString("exclude_apps_list", ""));
    }

    @Test
    public void clearDataOkWipesTheAppData() {
        MainActivity activity = MainActivityTest.start();
        MainActivityTest.select(activity, R.id.nav_clear_data);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertFalse(dialog.isShowing());
        // The shadow ActivityManager records the clearApplicationUserData call, which this checks.
        assertTrue(shadowOf(activity.getSystemService(ActivityManager.class)).isApplicationUserDataCleared());
    }

    /**
     * Selects the drawer item and returns the activity intent it started, or null if it started
     * none.
     */
    private static Intent open(MainActivity activity, int id) {
        MainActivityTest.select(activity, id);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void linkAndScreenItemsStartTheirIntents() {
        MainActivity activity = MainActivityTest.start();
        Intent battery = open(activity, R.id.nav_battery);
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        // The battery item targets this app's own package through a package: URI.
        assertEquals("package:com.belnono.sshtunnel", battery.getDataString());
        assertEquals(new ComponentName(activity, HotshareActivity.class), open(activity, R.id.nav_hotshare).getComponent());
        assertEquals(new ComponentName(activity, IPHunterActivity.class), open(activity, R.id.nav_ip_hunter).getComponent());
        assertEquals("https://t.me/samplechannel", open(activity, R.id.nav_telegram).getDataString());
        assertEquals("https://www.blog.example", open(activity, R.id.nav_website).getDataString());
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", open(activity, R.id.nav_more_apps).getDataString());
        Intent tab = open(activity, R.id.nav_speedtest);
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://speedtest.net", tab.getDataString());
        // The Custom Tabs session extra shows the speed test opens as a custom tab and not as a
        // plain view intent.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void fetchedConfigIsSavedOnUpdate() throws Exception {
        // Port 0 binds a free port on the loopback address; the real port is read back for
        // UpdateUrl.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The version and the single server's name are what the assertions check after the
            // update is accepted.
            byte[] body = "{\"version\":\"2.0\",\"notes\":\"n\",\"Servers\":[{\"Name\":\"Fetched\"}],\"Tweaks\":[]}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            MainActivity activity = MainActivityTest.start();
            MainActivity.prefs.edit().putString("UpdateUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/").apply();
            // The start's silent check ends first (one fetch runs at a time).
            await(() -> !activity.configFetcher.fetching);
            MainActivityTest.select(activity, R.id.nav_fetch_config);
            // A second tap while the fetch runs keeps the running fetcher and starts no other.
            fetch.ConfigFetcher running = activity.configFetcher;
            MainActivityTest.select(activity, R.id.nav_fetch_config);
            // Same instance by reference: the second tap reused the running fetcher.
            assertTrue(running == activity.configFetcher);
            // The confirm dialog appears once the fetch completes; its positive button saves the
            // config.
            await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("2.0", MainActivity.prefs.getString("CurrentConfigVersion", null));
            assertEquals("Fetched", activity.serverItems.get(0).optString("Name"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void switchesSaveTheirSettingsAndTheThemeIsReadAtStart() {
        MainActivity activity = MainActivityTest.start();
        // ids and keys are parallel arrays: each switch at index i saves the key at index i.
        int[] ids = {R.id.dns_switch, R.id.udp_switch, R.id.wakelock_switch, R.id.sound_switch, R.id.exclude_apps_switch};
        String[] keys = {"dns_forwarder", "udp_forwarder", "cpu_wakelock", "is_sound", "exclude_apps"};
        for (int i = 0; i < ids.length; i++) {
            CompoundButton button = activity.findViewById(ids[i]);
            boolean was = button.isChecked();
            button.performClick();
            // The default passed to getBoolean is the old state, so the check fails both when the
            // switch saved nothing and when it saved the old value.
            assertEquals(keys[i], !was, MainActivity.prefs.getBoolean(keys[i], was));
        }
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        ((CompoundButton) activity.findViewById(R.id.dark_switch)).performClick();
        assertTrue(MainActivity.prefs.getBoolean("is_dark", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Resets the mode and reruns the application's onCreate; getting MODE_NIGHT_YES back shows
        // it is restored from the saved is_dark at start.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void backAsksAndExitDisconnectsAndFinishes() {
        MainActivity activity = MainActivityTest.start();
        // Back opens the exit dialog; its positive button must send STOP_INJECTOR as the last
        // recorded service start and finish the activity.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_positive).performClick();
        java.util.List<Intent> started = shadowOf(activity).getAllStartedServices();
        assertEquals("STOP_INJECTOR", started.get(started.size() - 1).getAction());
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
