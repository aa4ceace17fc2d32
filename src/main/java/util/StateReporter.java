package util;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import app.util.ConfigEntry;

/**
 * Publishes the VPN state ("CONNECTED", "DISCONNECTED") to whoever observes state, as a ConfigEntry
 * keyed by the state, so that each report is handled once (ads.TetheringStateObserver). Each report
 * is set on the main thread by itself, so none is merged into a later one.
 */
public final class StateReporter {
    public static final MutableLiveData state = new MutableLiveData();

    public static void report(String value) {
        // A state report carries no further work.
        ConfigEntry entry = new ConfigEntry(value, () -> { });
        new Handler(Looper.getMainLooper()).post(() -> state.setValue(entry));
    }
}
