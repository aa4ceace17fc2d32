/*
 * Handles the custom tweak or custom server switch. Turning it off deletes the stored JSON and its
 * has_custom key from MainActivity.prefs, reloads the matching list and shows a toast. Turning it
 * on writes an encoded "true" string under the has_custom key and opens the custom dialog with an
 * ActivityTask that reloads the matching list. Mode 0 works on tweaks and any other mode on
 * servers.
 */
package ads;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.Toast;

import app.util.DeviceInfo;
import com.belnono.sshtunnel.MainActivity;

/**
 * Enables (and opens the editor for) or removes the custom tweak (mode 0)
 * or custom server (mode 1) when its switch changes.
 */
public final class CustomToggleListener implements
  CompoundButton.OnCheckedChangeListener {

  final @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    switch (mode) {
      case 0:
        if (!isChecked) {
          SharedPreferences.Editor editor;
            editor = MainActivity.prefs.preferences.edit();
          // Both keys are removed through one editor, and apply updates the in-memory preferences
          // at once, so the reload right after already sees them gone.
          editor.remove("custom_tweak_json");
          editor.remove("has_custom_tweak");
          editor.apply();
          activity.reloadTweaks();
          Toast.makeText(activity,
              "Custom tweak removed.", Toast.LENGTH_SHORT).show();
        } else {
          SharedPreferences.Editor editor;
            editor = MainActivity.prefs.preferences.edit();
            // The stored value is Boolean.toString(true) passed through DeviceInfo.encode with
            // DeviceInfo.preferenceKey().
            editor.putString("has_custom_tweak",
                DeviceInfo.encode(Boolean.toString(true),
                        DeviceInfo.preferenceKey()));
          editor.apply();
            // ActivityTask mode 1 reloads tweaks; the server branch passes mode 0, which reloads
            // servers.
            MainActivity.showCustomTweakDialog(activity, MainActivity.prefs,
                new ActivityTask(activity, 1));
        }
        break;
      default:
        if (!isChecked) {
          SharedPreferences.Editor editor;
            editor = MainActivity.prefs.preferences.edit();
          editor.remove("custom_server_json");
          editor.remove("has_custom_server");
          editor.apply();
          activity.reloadServers();
          Toast.makeText(activity,
              "Custom server removed.", Toast.LENGTH_SHORT).show();
        } else {
          SharedPreferences.Editor editor;
            editor = MainActivity.prefs.preferences.edit();
            editor.putString("has_custom_server",
                DeviceInfo.encode(Boolean.toString(true),
                        DeviceInfo.preferenceKey()));
          editor.apply();
            MainActivity.showCustomServerDialog(activity, MainActivity.prefs, new ActivityTask(activity, 0));
        }
    }

  }

    public CustomToggleListener(MainActivity activity
      , int mode) {
    super();
    this.mode = mode;
    this.activity = activity;
  }

  /**
   * 0 for the tweak switch, anything else for the server switch.
   */
  public final int mode;

  public final MainActivity activity;
}
