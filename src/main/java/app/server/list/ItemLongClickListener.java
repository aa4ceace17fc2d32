package app.server.list;

import ads.DispatchTask;
import ads.ServerDialogHolder;

import app.info.TransportCallbacks;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import c2.h_2;

import com.belnono.sshtunnel.R;

import y0.T_2;

import org.json.JSONObject;

/**
 * Long press on a list row asks for confirmation before a user-added entry is removed.
 */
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
            T_2 holder = this.holder;
            RecyclerView recyclerView = holder.r;
            // The holder may not be attached to a RecyclerView, so this step is skipped then.
            if (recyclerView != null) {
                recyclerView.F(holder);
            }
            switch (actions.position) {
                case 0: {
                    h_2 builder = new h_2(actions.activity, 4);
                    builder.M("Remove Server", true);
                    builder.I("Are you sure you want to delete this server?\n\nThis cannot be undone.");
                    builder.H(R.drawable.warning_24px);
                    builder.F();
                    h_2 dialogBuilder = actions.dialog;
                    // DispatchTask kind 1 removes from the server list and kind 2 from the tweak
                    // list. Cancel uses TransportCallbacks 4 and 5 to match.
                    builder.K("Remove", new DispatchTask(actions, item, dialogBuilder, 1));
                    builder.J("Cancel", new TransportCallbacks(4));
                    builder.O();
                    // true consumes the long press, so no click fires after the dialog opens.
                    return true;
                }
                default: {
                    h_2 builder = new h_2(actions.activity, 4);
                    builder.M("Remove Tweak", true);
                    builder.I("Are you sure you want to delete this tweak?\n\nThis cannot be undone.");
                    builder.H(R.drawable.warning_24px);
                    builder.F();
                    h_2 dialogBuilder = actions.dialog;
                    builder.K("Remove", new DispatchTask(actions, item, dialogBuilder, 2));
                    builder.J("Cancel", new TransportCallbacks(5));
                    builder.O();
                    return true;
                }
            }
        }
        return false;
    }
}
