/*
 * Builds the app list for an ExcludeAppsDialog by querying launcher activities on a background
 * thread. Then, on the UI thread, it stores the list in the dialog, attaches an AppListAdapter and
 * swaps the progress bar for the edit text and the list.
 */
package app.apps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.sshtunnel.MainActivity;

import java.util.ArrayList;
import java.util.List;

import dialogs.ExcludeAppsDialog;

public final class LoadAppsTask extends AsyncTask {
    public final MainActivity activity;

    public final ExcludeAppsDialog dialog;

    public LoadAppsTask(ExcludeAppsDialog dialog, MainActivity mainActivity) {
        this.dialog = dialog;
        this.activity = mainActivity;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Void[] voids = (Void[]) params;
        Context context = this.activity;
        PackageManager packageManager = context.getPackageManager();
        ArrayList apps = new ArrayList();
        // Matching MAIN with LAUNCHER returns the activities shown in the launcher; an app with
        // several such activities yields one entry for each.
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : queryIntentActivities) {
            String packageName = resolveInfo.activityInfo.packageName;
            // The app's own package is skipped, so it never appears in the list.
            if (!packageName.equals(context.getPackageName())) {
                AppInfo appInfo = new AppInfo();
                // Labels and icons are loaded here, off the UI thread, so onPostExecute only has
                // to put finished objects into views.
                appInfo.label = resolveInfo.loadLabel(packageManager).toString();
                appInfo.packageName = resolveInfo.activityInfo.packageName;
                appInfo.icon = resolveInfo.activityInfo.loadIcon(packageManager);
                apps.add(appInfo);
            }
        }
        return apps;
    }

    @Override
    public final void onPostExecute(Object result) {
        ArrayList apps = (ArrayList) result;
        dialog.apps = apps;
        RecyclerView recyclerView = dialog.recyclerView;
        recyclerView.setAdapter(new AppListAdapter(dialog, apps));
        // The progress bar is hidden only now, once the adapter holds the loaded list.
        dialog.progressBar.setVisibility(View.GONE);
        dialog.editText.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }
}
