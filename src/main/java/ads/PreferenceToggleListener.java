/*
 * Writes a switch's checked state to MainActivity.prefs as a boolean, with the constructor's mode
 * choosing the key: 0 is dns_forwarder, 1 udp_forwarder, 2 cpu_wakelock, 3 is_sound, and any other
 * value exclude_apps.
 */
package ads;

import android.widget.CompoundButton;

import app.util.PreferencesEditor;
import com.belnono.sshtunnel.MainActivity;

public final class PreferenceToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;

    public PreferenceToggleListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.mode) {
            case 0:
                // Each branch casts the editor to PreferencesEditor, stores isChecked unchanged
                // and calls commit rather than apply.
                PreferencesEditor edit = (PreferencesEditor) MainActivity.prefs.edit();
                edit.putBoolean("dns_forwarder", isChecked);
                edit.commit();
                return;
            case 1:
                PreferencesEditor edit2 = (PreferencesEditor) MainActivity.prefs.edit();
                edit2.putBoolean("udp_forwarder", isChecked);
                edit2.commit();
                return;
            case 2:
                PreferencesEditor edit3 = (PreferencesEditor) MainActivity.prefs.edit();
                edit3.putBoolean("cpu_wakelock", isChecked);
                edit3.commit();
                return;
            case 3:
                PreferencesEditor edit4 = (PreferencesEditor) MainActivity.prefs.edit();
                edit4.putBoolean("is_sound", isChecked);
                edit4.commit();
                return;
            // Any mode outside 0 to 3, negatives included, writes exclude_apps.
            default:
                PreferencesEditor edit5 = (PreferencesEditor) MainActivity.prefs.edit();
                edit5.putBoolean("exclude_apps", isChecked);
                edit5.commit();
                return;
        }
    }
}
