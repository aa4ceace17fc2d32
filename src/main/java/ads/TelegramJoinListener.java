/*
 * Handles the activity's navigation drawer and ExportCallback's onConfigured. On configure it
 * records that the user joined, tries to open a Telegram group link, and then dismisses the
 * dialog.
 */
package ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.ui.export.ExportCallback;
import app.util.PreferencesEditor;
import dialog.DialogBuilder;
import app.util.MultiCallback;
import android.view.MenuItem;
import com.google.android.material.navigation.NavigationView;

import com.belnono.sshtunnel.MainActivity;

public final class TelegramJoinListener implements NavigationView.OnNavigationItemSelectedListener, ExportCallback {
    public final MainActivity activity;

    public TelegramJoinListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    // The drawer's items: MultiCallback's menu role runs the branch for each item id.
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return new MultiCallback(15, this).onMenuItemSelected(null, item);
    }

    @Override
    public void onConfigured(DialogBuilder builder) {
        Context context = this.activity;
        // The joined flag is saved before the link opens, so it is set even when no app can handle
        // the link.
        PreferencesEditor editor = (PreferencesEditor) MainActivity.prefs.edit();
        editor.putBoolean("joined", true);
        editor.apply();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/sample_group"));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "Telegram not found!", Toast.LENGTH_SHORT).show();
        }
        builder.dismiss();
    }
}
