/*
 * Caches a row's icon, label and checkbox; these fields stay null until
 * AppListAdapter.onCreateViewHolder assigns them after construction.
 */
package app.apps;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class AppViewHolder extends RecyclerView.ViewHolder {
    public CheckBox checkBox;
    public ImageView icon;
    public TextView label;

    public AppViewHolder(View view) {
        super(view);
    }
}
