/*
 * Offers removal of a user-added server or tweak on long press by building a warning dialog whose
 * Remove button hands the entry and the open list dialog to DispatchTask. Entries whose name has
 * neither "[Custom]" nor "[Imported]" are left alone, and the press is not consumed.
 */
package app.server.list;

import ads.DispatchTask;
import ads.ServerDialogHolder;

import app.info.TransportCallbacks;

import android.view.View;

import com.belnono.sshtunnel.R;

import dialog.DialogBuilder;

import org.json.JSONObject;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final ServerListAdapter owner;
    public final JSONObject entry;
    public final ItemViewHolder holder;

    public ItemLongClickListener(ServerListAdapter owner, JSONObject entry, ItemViewHolder holder) {
        this.owner = owner;
        this.entry = entry;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View v) {
        JSONObject item = this.entry;
        String name = item.optString("Name", "");
        // only user-added entries can be removed
        if (!name.contains("[Custom]")) {
            if (!name.contains("[Imported]")) {
                return false;
            }
        }
        ServerDialogHolder actions = owner.actions;
        if (actions != null) {
            // Gives NO_POSITION when the holder is not attached to a RecyclerView.
            holder.getAdapterPosition();
            // Kind 0 is the server list and uses task code 1; any other kind is the tweak list and
            // uses code 2, with a matching title and message.
            switch (actions.kind) {
                case 0: {
                    DialogBuilder builder = new DialogBuilder(actions.activity, 4);
                    builder.setTitle("Remove Server", true);
                    builder.setMessage("Are you sure you want to delete this server?\n\nThis cannot be undone.");
                    builder.setIcon(R.drawable.warning_24px);
                    builder.applyStyle();
                    DialogBuilder dialogBuilder = actions.dialog;
                    builder.setPositiveButton("Remove", new DispatchTask(actions, item, dialogBuilder, 1));
                    // Cancel gets its own callback for each list kind, 4 for servers and 5 for
                    // tweaks.
                    builder.setNegativeButton("Cancel", new TransportCallbacks(4));
                    builder.show();
                    return true;
                }
                default: {
                    DialogBuilder builder = new DialogBuilder(actions.activity, 4);
                    builder.setTitle("Remove Tweak", true);
                    builder.setMessage("Are you sure you want to delete this tweak?\n\nThis cannot be undone.");
                    builder.setIcon(R.drawable.warning_24px);
                    builder.applyStyle();
                    DialogBuilder dialogBuilder = actions.dialog;
                    builder.setPositiveButton("Remove", new DispatchTask(actions, item, dialogBuilder, 2));
                    builder.setNegativeButton("Cancel", new TransportCallbacks(5));
                    builder.show();
                    return true;
                }
            }
        }
        // Without an actions holder no dialog can be shown, so the long press is left unconsumed.
        return false;
    }
}
