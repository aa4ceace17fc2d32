/*
 * Dialog-confirmation callback whose int mode picks one of three actions, with owner, payload and
 * extra cast to different types in each mode. Mode 0 checks a typed password against a JSON
 * config's Password field and applies the config to the main activity. Mode 1 deletes a stored
 * server entry, and any other mode deletes a stored tweak entry. The delete paths edit
 * MainActivity.prefs, reload the activity's list, store a new selected position and dismiss both
 * the configured dialog and a second confirmation dialog passed in as extra.
 */
package ads;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.belnono.sshtunnel.MainActivity;
import com.belnono.sshtunnel.util.CustomEditText;

import app.info.TaskDispatcher;
import app.ui.export.ExportCallback;
import app.util.PrefsStore;
import app.util.DeviceInfo;
import dialog.DialogBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DispatchTask implements ExportCallback {
    /**
     * The Object fields have no fixed type; onConfigured casts them by mode, so passing a mode
     * with the wrong kind of arguments fails with ClassCastException.
     */
    public final int mode;
    public final Object owner;
    public final Object payload;
    public final Object extra;

    public DispatchTask(Object owner, Object payload, Object extra, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public void onConfigured(DialogBuilder dialogBuilder) {
        switch (mode) {
            case 0:
                CustomEditText customEditText = (CustomEditText) owner;
                MainActivity mainActivity = (MainActivity) payload;
                TaskDispatcher taskDispatcher = (TaskDispatcher) extra;

                PrefsStore prefsStore = MainActivity.prefs;
                String str = customEditText.getText().toString();
                // An empty entry only shows a toast and leaves the dialog open; every other
                // outcome of this mode dismisses it.
                if (str.isEmpty()) {
                    Toast.makeText(mainActivity, "Password cannot be empty!", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    MainActivity mainActivity2 = (MainActivity) taskDispatcher.owner;
                    JSONObject jSONObject = (JSONObject) taskDispatcher.payload;
                    try {
                        // A config without a Password key yields null here, so any non-empty entry
                        // applies it; when the key is present, the entry must match it exactly.
                        String optString = jSONObject.optString("Password", null);
                        if (optString != null && !optString.equals(str)) {
                            Toast.makeText(mainActivity2, "Wrong password!", Toast.LENGTH_LONG).show();
                        } else {
                            mainActivity2.applyConfig(jSONObject);
                        }
                    } catch (Exception ignored) {
                        // Any exception thrown while applying the config is reported with this
                        // toast, and the dialog is still dismissed below.
                        Toast.makeText(mainActivity2, "Wrong password or invalid config!", Toast.LENGTH_LONG).show();
                    }
                    dialogBuilder.dismiss();
                    break;
                }
            case 1: {
                ServerDialogHolder holder = (ServerDialogHolder) owner;
                JSONObject item = (JSONObject) payload;
                DialogBuilder confirmDialog = (DialogBuilder) extra;

                MainActivity main = holder.activity;
                ArrayList serverItems = main.serverItems;

                String targetHost = item.optString("SSHHost", null);
                String itemName = item.optString("Name", "");

                // A name containing [Custom] drops the single custom server, and an [Imported]
                // name rebuilds the imported list; any other item changes no storage, but the list
                // is still reloaded and the position moved.
                if (itemName.contains("[Custom]")) {
                    // remove the custom listing from storage
                    SharedPreferences.Editor edit = MainActivity.prefs.preferences.edit();
                    edit.remove("custom_server_json");
                    edit.remove("has_custom_server");
                    edit.apply();
                } else if (itemName.contains("[Imported]") && targetHost != null) {
                    // rebuild the imported array, skipping the one we deleted
                    JSONArray importedArray = MainActivity.loadJsonArray(MainActivity.prefs, "imported_servers_list");
                    JSONArray keptArray = new JSONArray();
                    for (int i = 0; i < importedArray.length(); i++) {
                        JSONObject obj = importedArray.optJSONObject(i);
                        // Every entry with the same SSHHost is dropped, not only the first, and
                        // array slots that are not JSON objects are dropped as well.
                        if (obj != null && !targetHost.equals(obj.optString("SSHHost", null))) {
                            keptArray.put(obj);
                        }
                    }
                    android.content.SharedPreferences.Editor editor = MainActivity.prefs.preferences.edit();
                    String json = keptArray.toString();
                    // The rebuilt list is written back through DeviceInfo.encode with the
                    // preference key, the same way the position values below are stored.
                    editor.putString("imported_servers_list", DeviceInfo.encode(json, DeviceInfo.preferenceKey()));
                    editor.apply();
                }

                // reload the server list and move the selection
                main.reloadServers();

                // Position becomes one past the host's index in serverItems as read after
                // reloadServers: a host at index 2 gives 3, and a host that is not found or is
                // null gives 1 + 1 = 2. The index is never negative, so the result is at least 1.
                int nextIndex = 1; // used when the host is not in the list
                for (int i = 0; i < serverItems.size(); i++) {
                    if (targetHost != null && targetHost.equals(((JSONObject) serverItems.get(i)).optString("SSHHost", null))) {
                        nextIndex = i;
                        break;
                    }
                }
                nextIndex = Math.max(0, nextIndex + 1);

                // The position is saved encoded under ServerPos and also pushed to the activity,
                // then the list is reloaded and notified a second time.
                SharedPreferences.Editor posEditor = MainActivity.prefs.preferences.edit();
                posEditor.putString("ServerPos", DeviceInfo.encode(Integer.toString(nextIndex), DeviceInfo.preferenceKey()));
                posEditor.apply();
                main.setServerPosition(nextIndex);
                main.notifyDataChanged();

                main.reloadServers();
                main.notifyDataChanged();

                Toast.makeText(main, "Removed!", Toast.LENGTH_SHORT).show();
                dialogBuilder.dismiss();
                // Both dialogs close here: the one this callback was configured on and the
                // confirmation dialog carried in extra.
                confirmDialog.dismiss();
                break;
            }
            // Every mode other than 0 and 1 reaches this branch; it follows mode 1 but for tweaks,
            // matching on Payload instead of SSHHost and using the tweak preference keys.
            default: { // Remove Logic
                ServerDialogHolder holder = (ServerDialogHolder) owner;
                JSONObject item = (JSONObject) payload;
                DialogBuilder confirmDialog = (DialogBuilder) extra;

                MainActivity activity = holder.activity;
                ArrayList tweakItems = activity.tweakItems;
                String targetPayload = item.optString("Payload", null);
                String itemName = item.optString("Name", "");

                if (itemName.contains("[Custom]")) {
                    android.content.SharedPreferences.Editor edit = MainActivity.prefs.preferences.edit();
                    edit.remove("custom_tweak_json");
                    edit.remove("has_custom_tweak");
                    edit.apply();
                } else if (itemName.contains("[Imported]") && targetPayload != null) {
                    JSONArray importedArray = MainActivity.loadJsonArray(MainActivity.prefs, "imported_tweaks_list");
                    JSONArray keptArray = new JSONArray();
                    for (int i = 0; i < importedArray.length(); i++) {
                        JSONObject obj = importedArray.optJSONObject(i);
                        // Every entry with a matching Payload is removed, along with slots that
                        // are not JSON objects.
                        if (obj != null && !targetPayload.equals(obj.optString("Payload", null))) {
                            keptArray.put(obj);
                        }
                    }
                    android.content.SharedPreferences.Editor editor = MainActivity.prefs.preferences.edit();
                    String json = keptArray.toString();
                    editor.putString("imported_tweaks_list", DeviceInfo.encode(json, DeviceInfo.preferenceKey()));
                    editor.apply();
                }

                activity.reloadTweaks();

                int foundIndex = -1;
                for (int i = 0; i < tweakItems.size(); i++) {
                    if (targetPayload != null && targetPayload.equals(((JSONObject) tweakItems.get(i)).optString("Payload", null))) {
                        foundIndex = i;
                        break;
                    }
                }
                // Selection moves to the entry before the match, clamped at 0: a match at index 3
                // stores 2, while a match at 0, no match (-1) or a null Payload all store 0.
                int previousIndex = foundIndex - 1;
                if (previousIndex < 0) previousIndex = 0;

                // The position is saved encoded under TweakPos and applied to the activity,
                // followed by a second reload and notify.
                SharedPreferences.Editor posEditor = MainActivity.prefs.preferences.edit();
                posEditor.putString("TweakPos", DeviceInfo.encode(Integer.toString(previousIndex), DeviceInfo.preferenceKey()));
                posEditor.apply();
                activity.setTweakPosition(previousIndex);
                activity.notifyDataChanged();
                activity.reloadTweaks();
                activity.notifyDataChanged();

                Toast.makeText(activity, "Removed!", Toast.LENGTH_SHORT).show();
                dialogBuilder.dismiss();
                confirmDialog.dismiss();
                break;
            }
        }
    }
}
