package ads;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.ui.export.ExportView;
import app.util.StringCodec;
import com.belnono.sshtunnel.InjectorService;
import com.belnono.sshtunnel.MainActivity;
import com.trilead.ssh2.log.l_2;

/**
 * Mode 0 flips the app theme; any other mode only changes the export host hint.
 */
public final class ThemeToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Object owner;

    public ThemeToggleListener(int i, Object obj) {
        this.mode = i;
        this.owner = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.owner;

                // The checked state z is not used. The stored is_dark value decides the new theme
                // and is inverted.
                if (MainActivity.prefs.getBoolean("is_dark", false)) {
                    SharedPreferences.Editor editor = MainActivity.prefs.preferences.edit();
                    // Stored as a StringCodec-encoded string and committed before recreate, so the
                    // rebuilt activity reads the new value.
                    editor.putString("is_dark", StringCodec.encode(Boolean.toString(false), l_2.s()));
                    editor.commit();
                    // light theme
                    h.n_2.m(1);
                } else {
                    SharedPreferences.Editor editor = MainActivity.prefs.preferences.edit();
                    editor.putString("is_dark", StringCodec.encode(Boolean.toString(true), l_2.s()));
                    editor.commit();
                    // dark theme
                    h.n_2.m(2);
                }
                mainActivity.recreate();
                mainActivity.startInjector(InjectorService.state);
                return;
            default:
                ExportView exportView = (ExportView) this.owner;

                if (z) {
                    // When checked, the hint shows several hosts separated by semicolons.
                    exportView.hostInput.setHint("ex. bug1.com;bug2.com");
                } else {
                    exportView.hostInput.setHint("ex. bug.com");
                }
                return;
        }
    }
}
