/*
 * Records whether ads may be requested as an encoded string under "canRequestAds" in shared
 * preferences, then starts the activity's ad request when that is allowed.
 */
package ads;

import android.content.SharedPreferences;

import app.util.DeviceInfo;

import com.belnono.sshtunnel.MainActivity;

public final class ConsentStatusSaver {
    public final ConsentCallbacks owner;

    public ConsentStatusSaver(ConsentCallbacks callbacks) {
        this.owner = callbacks;
    }

    public final void saveConsentStatus() {
        // getClass() throws a NullPointerException here if the static prefs is null, before any
        // editor is made.
        MainActivity.prefs.getClass();
        SharedPreferences.Editor edit = MainActivity.prefs.preferences.edit();
        boolean canRequest = this.owner.activity.consentInfo.canRequestAds();
        edit.putString("canRequestAds", DeviceInfo.encode(Boolean.toString(canRequest), DeviceInfo.preferenceKey()));
        // apply() writes in the background, and requestAds below does not wait for it.
        edit.apply();
        if (this.owner.activity.consentInfo.canRequestAds()) {
            this.owner.activity.requestAds();
        }
    }
}
