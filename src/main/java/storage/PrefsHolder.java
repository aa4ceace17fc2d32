package storage;

import android.content.SharedPreferences;

import com.belnono.sshtunnel.belnonoApplication;

/**
 * The connection settings as the connect button writes them and the tunnel service reads them:
 * preferences is the app's PrefsStore and editor one editor of it. kind names the holder's user.
 */
public final class PrefsHolder {
    public final int kind;
    public final Object preferences;
    public final Object editor;

    public PrefsHolder(int kind) {
        this.kind = kind;
        this.preferences = belnonoApplication.prefs;
        this.editor = belnonoApplication.prefs.edit();
    }

    /** The selected server is the custom one. */
    public final boolean isCustom() {
        return "custom".equals(((SharedPreferences) preferences).getString("ServerTAG", ""));
    }

    /** Credentials were written for the selected server. */
    public final boolean hasAccount() {
        return !((SharedPreferences) preferences).getString("USERNAME", "").isEmpty();
    }

    /** The custom tweak's port: 0 Dropbear (direct), 1 SSL, 2 SSH. */
    public final int portMode() {
        SharedPreferences p = (SharedPreferences) preferences;
        return p.getBoolean("isSSL", false) ? 1 : p.getBoolean("isDirectP", false) ? 0 : 2;
    }
}
