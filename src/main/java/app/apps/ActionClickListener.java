/*
 * Writes a dialog's input to SharedPreferences when one of its buttons is clicked, using the
 * action code given at construction to decide what to write.
 */
package app.apps;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;


import dialogs.ExcludeAppsDialog;

// Action 0 saves the DNS forward address, 1 saves the excluded apps.
public final class ActionClickListener implements DialogInterface.OnClickListener {

    public final int action;

    /**
     * The SharedPreferences to write to for both actions; the cast in onClick throws if another
     * type was passed.
     */
    public final Object target;

    /**
     * An EditText for action 0, an ExcludeAppsDialog for action 1.
     */
    public final Object payload;

    public ActionClickListener(Object target, int action, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    public ActionClickListener(ExcludeAppsDialog dialog, SharedPreferences preferences) {
        this.action = 1;
        this.payload = dialog;
        this.target = preferences;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0:
                SharedPreferences sharedPreferences = (SharedPreferences) this.target;
                sharedPreferences.edit().putString("dns_forward", ((EditText) this.payload).getText().toString()).commit();
                return;
            case 1:
                ExcludeAppsDialog dialog = (ExcludeAppsDialog) this.payload;
                StringBuilder sb = new StringBuilder();
                // Joins the package names with newlines and adds no trailing separator, so ["a",
                // "b"] is stored as "a\nb" and an empty list stores an empty string.
                for (int index = 0; index < dialog.excludedApps.size(); index++) {
                    sb.append((String) dialog.excludedApps.get(index));
                    if (index != dialog.excludedApps.size() - 1) {
                        sb.append("\n");
                    }
                }
                ((SharedPreferences) this.target).edit().putString("exclude_apps_list", sb.toString()).commit();
                return;
            default:
                return;
        }
    }
}
