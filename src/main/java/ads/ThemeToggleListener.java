package ads;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatDelegate;
import com.belnono.sshtunnel.InjectorService;
import com.belnono.sshtunnel.MainActivity;
import app.util.DeviceInfo;

/**
 * Mode 0 flips the app theme.
 */
public final class ThemeToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Object owner;

    public ThemeToggleListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.owner;

                // The checked state isChecked is not used. The stored is_dark value decides the new theme
                // and is inverted.
                if (MainActivity.prefs.getBoolean("is_dark", false)) {
                    SharedPreferences.Editor editor = MainActivity.prefs.preferences.edit();
                    // Stored as a DeviceInfo-encoded string and committed before recreate, so the
                    // rebuilt activity reads the new value.
                    editor.putString("is_dark", DeviceInfo.encode(Boolean.toString(false), DeviceInfo.preferenceKey()));
                    editor.commit();
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                } else {
                    SharedPreferences.Editor editor = MainActivity.prefs.preferences.edit();
                    editor.putString("is_dark", DeviceInfo.encode(Boolean.toString(true), DeviceInfo.preferenceKey()));
                    editor.commit();
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                }
                mainActivity.recreate();
                mainActivity.startInjector(InjectorService.state);
                return;
            default:
                return;
        }
    }
}
