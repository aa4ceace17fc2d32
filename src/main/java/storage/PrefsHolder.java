package storage;

import android.content.SharedPreferences;

import com.belnono.sshtunnel.belnonoApplication;

/**
 * The connection settings as the connect button writes them and the tunnel service reads them:
 * preferences is the app's PrefsStore and editor one editor of it. kind names the holder's user.
 */
public final class PrefsHolder {
    public final int kind;
    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    public PrefsHolder(int kind) {
        this.kind = kind;
        this.preferences = belnonoApplication.prefs;
        this.editor = belnonoApplication.prefs.edit();
    }

    /** The selected server is the custom one. */
    public final boolean isCustom() {
        return "custom".equals(preferences.getString("ServerTAG", ""));
    }

    /** Credentials were written for the selected server. */
    public final boolean hasAccount() {
        return !preferences.getString("USERNAME", "").isEmpty();
    }

    /** The custom tweak's port: 0 Dropbear (direct), 1 SSL, 2 SSH. */
    public final int portMode() {
        return preferences.getBoolean("isSSL", false) ? 1 : preferences.getBoolean("isDirectP", false) ? 0 : 2;
    }
}
