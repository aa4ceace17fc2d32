package util;

import androidx.lifecycle.MutableLiveData;

/**
 * Publishes the VPN state ("CONNECTED", "DISCONNECTED") to whoever observes state.
 */
public final class StateReporter {
    public static final MutableLiveData state = new MutableLiveData();

    public static void report(String value) {
        state.postValue(value);
    }
}
