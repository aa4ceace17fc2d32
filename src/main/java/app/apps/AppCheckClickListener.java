package app.apps;

import android.view.View;

import java.util.ArrayList;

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
        boolean contains = ((ArrayList) appListAdapter.settings.excludedApps).contains(this.packageName);
        AppViewHolder appViewHolder = this.holder;
        String str = this.packageName;
        if (contains) {
            ((ArrayList) appListAdapter.settings.excludedApps).remove(str);
            appViewHolder.checkBox.setChecked(false);
            return;
        }
        ((ArrayList) appListAdapter.settings.excludedApps).add(str);
        appViewHolder.checkBox.setChecked(true);
    }
}
