/*
 * Toggles one package's membership in the dialog's excluded-apps collection when its row is
 * clicked, and shows the new state on the row's checkbox.
 */
package app.apps;

import android.view.View;


public final class AppCheckClickListener implements View.OnClickListener {

    public final AppListAdapter adapter;

    public final String packageName;

    public final AppViewHolder holder;

    public AppCheckClickListener(AppListAdapter appListAdapter, String packageName, AppViewHolder appViewHolder) {
        this.adapter = appListAdapter;
        this.packageName = packageName;
        this.holder = appViewHolder;
    }

    @Override
    public final void onClick(View view) {
        AppListAdapter appListAdapter = this.adapter;
        // The membership test sets the direction: a listed package is removed and unchecked, and
        // an unlisted one is added and checked.
        boolean contains = appListAdapter.dialog.excludedApps.contains(this.packageName);
        AppViewHolder appViewHolder = this.holder;
        String str = this.packageName;
        if (contains) {
            appListAdapter.dialog.excludedApps.remove(str);
            appViewHolder.checkBox.setChecked(false);
            return;
        }
        appListAdapter.dialog.excludedApps.add(str);
        appViewHolder.checkBox.setChecked(true);
    }
}
