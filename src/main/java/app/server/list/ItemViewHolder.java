/*
 * Caches the six views of one list row so binding fills them without repeated lookups.
 */
package app.server.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The view fields stay null until ServerListAdapter.onCreateViewHolder fills them after inflating.
 */
public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public TextView customBadge;
    public ImageView flagImage;
    public TextView importedBadge;
    public TextView infoText;
    public TextView nameText;
    public ImageView selectedIcon;

    /**
     * itemView must be non-null, since RecyclerView.ViewHolder throws IllegalArgumentException for
     * a null view.
     */
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
