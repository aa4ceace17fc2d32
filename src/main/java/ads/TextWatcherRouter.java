/*
 * Reacts to edits in two kinds of text fields. Kind 0 stores the IP hunter's target text, encoded,
 * under "TARGET_IPS" after each change. Every other kind filters the exclude-apps list by label
 * and shows the matches. The before and on-change callbacks are left empty.
 */
package ads;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;


import app.apps.AppInfo;
import app.apps.AppListAdapter;
import app.util.DeviceInfo;
import app.util.PrefsStore;

import com.belnono.sshtunnel.IPHunterActivity;
import dialogs.ExcludeAppsDialog;

import java.util.ArrayList;
import java.util.Iterator;

/** Text watcher that dispatches on {@code kind} to one of several handlers. */
public final class TextWatcherRouter implements TextWatcher {
    public final int kind;
    public final Object target;

    public TextWatcherRouter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (kind) {
            case 0: {
                IPHunterActivity hunter = (IPHunterActivity) target;
                PrefsStore prefsStore = hunter.prefs;
                SharedPreferences.Editor edit = prefsStore.preferences.edit();
                edit.putString("TARGET_IPS", DeviceInfo.encode(s.toString(), DeviceInfo.preferenceKey()));
                // apply writes in the background, which suits a save that runs on every keystroke.
                edit.apply();
                break;
            }
            // This branch covers every kind except 0, so the target must be an ExcludeAppsDialog.
            default: {
                // Filters the app list by name, ignoring case.
                ArrayList arrayList = new ArrayList();
                ExcludeAppsDialog picker = (ExcludeAppsDialog) target;
                // apps must be an ArrayList of AppInfo, or this cast fails.
                Iterator it = picker.apps.iterator();
                while (it.hasNext()) {
                    AppInfo appInfo = (AppInfo) it.next();
                    // This is a substring test on lowercased text: the query "MA" matches the
                    // label "Gmail", and an empty query keeps every app.
                    if (appInfo.label.toLowerCase().contains(s.toString().toLowerCase())) arrayList.add(appInfo);
                }
                // A new adapter is built on each change, holding only the matches, while
                // picker.apps keeps the full list.
                picker.recyclerView.setAdapter(new AppListAdapter(picker, arrayList));
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
