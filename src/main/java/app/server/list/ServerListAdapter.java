/*
 * Binds a list of JSON server or tweak entries to cards in a RecyclerView, showing each entry's
 * name, flag, info text and Custom or Imported badges. Each bind attaches new click and long-click
 * listeners for that entry. Badge listeners are attached only when the actions holder is set, so
 * taps, removal and editing all route through actions. The selected entry is fixed at construction
 * and is marked by comparing fields rather than identity.
 */
package app.server.list;

import ads.ServerDialogHolder;

import app.util.DeviceInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnono.sshtunnel.R;

import java.util.ArrayList;

import org.json.JSONObject;

import androidx.recyclerview.widget.RecyclerView;

public final class ServerListAdapter extends RecyclerView.Adapter {
    /**
     * Left null until assigned from outside; while it is null, binding attaches no badge
     * listeners, and row taps or long presses do nothing.
     */
    public ServerDialogHolder actions;
    public final Context context;
    /**
     * Raw list: every element must be a JSONObject, since onBindViewHolder casts without a check.
     */
    public ArrayList items;
    public final JSONObject selectedEntry;

    public ServerListAdapter(Context context, JSONObject selectedItem, ArrayList items) {
        this.context = context;
        this.selectedEntry = selectedItem;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transparentcard, parent, false);
        ItemViewHolder vh = new ItemViewHolder(view);
        vh.flagImage = view.findViewById(R.id.flagImageView);
        vh.nameText = view.findViewById(R.id.textView4);
        vh.infoText = view.findViewById(R.id.infoTextView);
        vh.customBadge = view.findViewById(R.id.customBadge);
        vh.importedBadge = view.findViewById(R.id.importedBadge);
        vh.selectedIcon = view.findViewById(R.id.itemSelectedIcon);
        return vh;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder vh = (ItemViewHolder) holder;
        JSONObject item = (JSONObject) this.items.get(position);
        ImageView flagImageView = vh.flagImage;
        TextView nameTextView = vh.nameText;
        TextView infoTextView = vh.infoText;
        TextView customBadge = vh.customBadge;
        TextView importedBadge = vh.importedBadge;
        ImageView itemSelectedIcon = vh.selectedIcon;
        View itemView = vh.itemView;

        nameTextView.setText(item.optString("Name", ""));

        // An entry without "Flag" falls back to the identifier "belnono".
        String identifier = item.optString("Flag", "belnono");
        DeviceInfo.setFlagImage(this.context, flagImageView, identifier);

        // mark the entry that matches the current selection by tag, name and host
        JSONObject selected = this.selectedEntry;
        if (selected != null) {
            String idSelected = selected.optString("tag", "");
            String idMine = item.optString("tag", "");
            String nameSelected = selected.optString("Name", "");
            String nameMine = item.optString("Name", "");
            // An entry without "SSHHost" falls back to "Payload"; missing fields read as empty
            // strings, so two entries lacking all three keys match.
            String hostSelected = selected.has("SSHHost") ? selected.optString("SSHHost", "") : selected.optString("Payload", "");
            String hostMine = item.has("SSHHost") ? item.optString("SSHHost", "") : item.optString("Payload", "");

            // Example: the same tag and name but hosts "h1" and "h2" give false and hide the icon;
            // all three fields must be equal.
            boolean match = idSelected.equals(idMine) && nameSelected.equals(nameMine) && hostSelected.equals(hostMine);
            itemSelectedIcon.setVisibility(match ? View.VISIBLE : View.GONE);
        } else {
            itemSelectedIcon.setVisibility(View.GONE);
        }

        // New listeners are made on each bind so they hold this row's entry rather than one from a
        // recycled view.
        itemView.setOnClickListener(new ItemClickListener(this, 0, item));
        itemView.setOnLongClickListener(new ItemLongClickListener(this, item, vh));

        String info = item.optString("Info", "");
        if (info.isEmpty()) {
            infoTextView.setVisibility(View.GONE);
        } else {
            infoTextView.setVisibility(View.VISIBLE);
            infoTextView.setText(info);
        }

        boolean isCustom = item.optString("Name", "").contains("[Custom]");
        boolean isImported = item.optString("Name", "").contains("[Imported]");

        customBadge.setVisibility(isCustom ? View.VISIBLE : View.GONE);
        importedBadge.setVisibility(isImported ? View.VISIBLE : View.GONE);
        // Setting null clears a listener left by an earlier bind of a recycled view.
        customBadge.setOnClickListener(isCustom && this.actions != null ? new BadgeClickListener(this, 0) : null);
        importedBadge.setOnClickListener(isImported && this.actions != null ? new BadgeClickListener(this, 1) : null);
    }
}
