/*
 * Shows a list of AppInfo rows, each with an icon, a label and a checkbox that is checked when the
 * row's package is in the dialog's excluded-apps collection. Every bind reads that collection, and
 * each bound row gets an AppCheckClickListener that edits the same collection, so the checked
 * state survives scrolling and view recycling.
 */
package app.apps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.sshtunnel.R;

import java.util.ArrayList;

import dialogs.ExcludeAppsDialog;

public final class AppListAdapter extends RecyclerView.Adapter {
    public final ArrayList apps;
    public final ExcludeAppsDialog dialog;

    public AppListAdapter(ExcludeAppsDialog dialog, ArrayList arrayList) {
        this.dialog = dialog;
        this.apps = arrayList;
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppViewHolder appViewHolder = (AppViewHolder) holder;
        int adapterPosition = appViewHolder.getAdapterPosition();
        String packageName = ((AppInfo) this.apps.get(adapterPosition)).packageName;
        appViewHolder.icon.setImageDrawable(((AppInfo) this.apps.get(position)).icon);
        appViewHolder.label.setText(((AppInfo) this.apps.get(position)).label);
        appViewHolder.checkBox.setChecked(this.dialog.excludedApps.contains(packageName));
        // A new listener is set on each bind because a recycled holder may now show a different
        // package.
        appViewHolder.itemView.setOnClickListener(new AppCheckClickListener(this, packageName, appViewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_exclude_apps, viewGroup, false);
        AppViewHolder appViewHolder = new AppViewHolder(inflate);
        // The child views are looked up once here and cached in the holder, so later binds skip
        // the lookup.
        appViewHolder.icon = (ImageView) inflate.findViewById(R.id.list_item_icon);
        appViewHolder.label = (TextView) inflate.findViewById(R.id.list_item_name);
        appViewHolder.checkBox = (CheckBox) inflate.findViewById(R.id.list_item_checkbox);
        return appViewHolder;
    }
}
