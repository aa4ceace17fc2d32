package app.server.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import y0.T_2;

/**
 * The view fields stay null until ServerListAdapter.e fills them after inflating.
 */
public final class ItemViewHolder extends T_2 {
    public TextView customBadge;
    public ImageView flagImage;
    public TextView importedBadge;
    public TextView infoText;
    public TextView nameText;
    public ImageView selectedIcon;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
