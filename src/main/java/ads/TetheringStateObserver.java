/*
 * LiveData observer for tunnel state entries. Each ConfigEntry runs its value once, guarded by its
 * own lock and handled flag, and only the delivery that runs it gets the key. On CONNECTED, unless
 * the activity is finishing, it shows a toast, calls onTunnelConnected and updateStatusViews, and
 * posts an ActivityTask to run two seconds later. When the hotshare preference is on, it then
 * checks whether the Wi-Fi hotspot is active. It first asks WifiManager's getWifiApState by
 * reflection, falls back to a TetheringManager event callback when that gives no answer, and logs
 * a note when the hotspot is not found to be on.
 */
package ads;

import android.content.Context;
import android.net.TetheringManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import logstore.LogRegistry;
import app.util.ConfigEntry;
import app.util.DeviceInfo;
import app.util.DirectExecutor;
import app.util.Task;
import app.util.TetheringCallbackHandler;
import com.belnono.sshtunnel.MainActivity;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

// Reacts to tunnel state changes; on connect, warns when hotshare is on but the hotspot is off.
public final class TetheringStateObserver implements
  androidx.lifecycle.Observer {

  /**
   * Each ConfigEntry is handled at most once. handled is set under its lock before value runs, so
   * a repeated delivery skips it.
   */
  @Override
  public final void onChanged(Object it) {
    // A null value is skipped, which leaves key null so nothing further happens.
    ConfigEntry entry = (ConfigEntry)it;
    boolean hotspotEnabled = false;
        String key = null;
    if (entry != null) {
      synchronized(entry) {
        if (!entry.handled) {
            entry.handled = true;
          try {
                    // Failures in the entry's action are swallowed; the key is still read and the
                    // CONNECTED handling still runs.
                    entry.value.run();
          } catch (Throwable ignored) {}
                // key is set only by the call that ran the entry, so a repeated delivery of the
                // same entry stops at the next check.
                key = entry.key;
        }
      }
    }
    if (key != null && "CONNECTED".equals(key)) {
        // When the activity is finishing, the UI updates are skipped, but the hotshare check below
        // still runs.
        if (!activity.isFinishing()) {
            Toast.makeText(activity, "Connected", Toast.LENGTH_SHORT).show();
          activity.onTunnelConnected();
          activity.updateStatusViews();
          (new Handler(Looper.getMainLooper())).postDelayed(
              new ActivityTask(activity, 2), 2000);
        }
        if (!MainActivity.prefs.getBoolean("hotshare", false)) return;
        Boolean apEnabled = null;
        try {
            WifiManager wm = (WifiManager) activity
                  .getApplicationContext().getSystemService(Context
                  .WIFI_SERVICE);
          if (wm != null) {
            // getDeclaredMethod finds only methods declared on the runtime class itself; any
            // failure in the lookup or the call is caught and leaves apEnabled null.
            Method m = wm.getClass()
                .getDeclaredMethod("getWifiApState");
            m.setAccessible(true);
            int value = (Integer) m.invoke(wm);
                    int disabling = DeviceInfo.resolveIntConstant(10, "WIFI_AP_STATE_DISABLING");
                    int disabled = DeviceInfo.resolveIntConstant(11, "WIFI_AP_STATE_DISABLED");
                    int enabling = DeviceInfo.resolveIntConstant(12, "WIFI_AP_STATE_ENABLING");
              // Enabled or enabling counts as on, and disabled or disabling as off; any other
              // value leaves apEnabled null, so the tethering check decides.
              if (value == DeviceInfo.resolveIntConstant(13, "WIFI_AP_STATE_ENABLED") || value == enabling) apEnabled = Boolean.TRUE;
              else if (value == disabled || value == disabling) apEnabled = Boolean.FALSE;
          }
        } catch (Throwable t) {
            apEnabled = null;
        }
        if (apEnabled != null) hotspotEnabled = apEnabled;
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          Boolean tetheringOn = null;
          try {
                TetheringManager tetheringManager = null;
                if (Build.VERSION.SDK_INT >= 36)
                    tetheringManager = (TetheringManager) activity
                          .getSystemService("tethering");
            if (tetheringManager != null) {
              // The callback handler writes the state into the one-element array and counts the
              // latch down.
              final CountDownLatch latch = new CountDownLatch(1);
              final boolean[] tetheringOnHolder = new boolean[1];
              Class<?> listenerCls = Class.forName("android.net.TetheringManager$TetheringEventCallback");
              // A dynamic proxy implements the callback interface by reflection, and
              // TetheringCallbackHandler handles its calls.
              Object callback = Proxy.newProxyInstance(
                  listenerCls.getClassLoader(),
                  new Class<?>[]{listenerCls},
                  new TetheringCallbackHandler(tetheringOnHolder, latch));

              Executor direct = new DirectExecutor(0);

                Method regMeth = Build.VERSION.SDK_INT >= 36
                      ? TetheringManager.class.getMethod("registerTetheringEventCallback",
                          Executor.class, listenerCls) : null;
                Method unregMeth = Build.VERSION.SDK_INT >= 36
                      ? TetheringManager.class.getMethod("unregisterTetheringEventCallback", listenerCls) : null;

              regMeth.invoke(tetheringManager, direct, callback);
              try {
                // Blocks the calling thread, which is the main thread for LiveData observers, for
                // at most 300 ms; tetheringOn is set only if the latch opened in time.
                if (latch.await(300, TimeUnit.MILLISECONDS)) {
                        tetheringOn = tetheringOnHolder[0];
                }
              } finally {
                // Unregistering runs even after a timeout, and any error from it is ignored.
                try { unregMeth.invoke(tetheringManager, callback); } catch (Throwable ignore) {}
              }
            }
          } catch (Throwable ignored) { /* keep default false */ }
          // On timeout tetheringOn stays null and hotspotEnabled stays false.
          if (tetheringOn != null) hotspotEnabled = tetheringOn;
        }

        // An unknown state counts as off, so the note is logged whenever neither check confirmed
        // the hotspot.
        if (!hotspotEnabled) {
              LogRegistry.log("Note: Hotshare is Enabled but Wi-Fi hotspot is OFF. Turn it on and restart VPN");
        }
    }
  }

  public final MainActivity activity;

  public TetheringStateObserver(MainActivity act) {
      super();
      this.activity = act;
  }
}
