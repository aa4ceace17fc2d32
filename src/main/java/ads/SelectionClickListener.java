/*
 * Builds and shows a selection dialog on click: a bold title, a search box in network mode, and a
 * RecyclerView backed by a ServerListAdapter over the activity's server or tweak items. The saved
 * position from MainActivity.prefs is clamped to the list size, picks the adapter's current item
 * and is scrolled into view. Once the dialog is shown, a ServerDialogHolder is attached as the
 * adapter's actions. In network mode, a ServerFilterWatcher also links the search box to the
 * adapter.
 */
package ads;

import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dialog.DialogBuilder;
import app.server.list.ServerListAdapter;
import app.util.PrefsStore;
import com.belnono.sshtunnel.MainActivity;

import java.util.ArrayList;

import org.json.JSONObject;
import com.belnono.sshtunnel.R;

// Opens the server (mode 0) or network (mode 1) selection dialog.
public final class SelectionClickListener implements View.OnClickListener {

  final @Override
  public void onClick(View v) {
    switch (mode) {
      // items is read before reloadServers runs, so the adapter gets whatever list object
      // serverItems held at the moment of the click.
      case 0: ArrayList items = activity.serverItems;
        activity.reloadServers();
        PrefsStore prefs = MainActivity.prefs;
        // Out-of-range positions fall back to 0: with ServerPos 5 and three entries, or with a
        // negative value, the first entry is used.
        int position = prefs.getInt("ServerPos", 0);
        ArrayList activeList = MainActivity.getServerList();
        if (position >= activeList.size() || position < 0) position = 0;

        // The raw ArrayList is cast per element; the selected JSONObject marks the current entry
        // and the whole list fills the rows.
        ServerListAdapter serverAdapter = new ServerListAdapter(activity
            , (JSONObject) items.get(position), items);
        LinearLayout mainLayout = new LinearLayout(activity);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        TextView tv2 = new TextView(activity);
        tv2.setText("Select Your Server");
        tv2.setTextColor(activity.getResources().getColor(R.color.title_text));
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        // Padding is in pixels; the 24 px bottom gap separates the title from the list.
        tv2.setPadding(10, 5, 10, 6 * 4);
        mainLayout.addView(tv2);
        RecyclerView rv = new RecyclerView(activity, null);
        // Fixed size means changes to the items do not make the RecyclerView measure itself again.
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(serverAdapter);
        // Brings the selected entry into view when the list is longer than the dialog.
        rv.scrollToPosition(position);
        mainLayout.addView(rv);
        DialogBuilder dialog = new DialogBuilder(activity, 4);
        dialog.hideMessage();
        dialog.applyStyle();
        dialog.setView(mainLayout);
        dialog.show();
        // Mode 0 tells the holder this is the server dialog; it also gets the dialog and the
        // adapter it acts on.
        serverAdapter.actions = new ServerDialogHolder(activity, dialog
             , serverAdapter, 0);
        break;
      // Mirrors the server branch using tweakItems, TweakPos and getTweakList, and adds a search
      // box.
      default: items = activity.tweakItems;
        activity.reloadTweaks();
        prefs = MainActivity.prefs;
        position = prefs.getInt("TweakPos", 0);
        activeList = MainActivity.getTweakList();
        if (position >= activeList.size() || position < 0)
          position = 0;
        ServerListAdapter tweakAdapter = new ServerListAdapter(activity,
              (JSONObject) items.get(position),
              items);
        mainLayout = new LinearLayout(activity);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        tv2 = new TextView(activity);
        tv2.setText("Select Your Network");
        tv2.setTextColor(activity.getResources().getColor(R.color.title_text));
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        tv2.setPadding(10, 5, 10, 6 * 4);
        mainLayout.addView(tv2);
        EditText searchBox = new EditText(activity);
        searchBox.setHint("Search here...");
        searchBox.setTextSize(13.0f);
        searchBox.setBackgroundResource(R.drawable.search_box_bg);
        // 38 px on every side.
        searchBox.setPadding(42 - 4, 42 - 4, 42 - 4, 42 - 4);
        mainLayout.addView(searchBox);
        rv = new RecyclerView(activity, null);
        // 48 px of top padding keeps the first row clear of the search box.
        rv.setPadding(0, (25 - 1) * 2, 0, 0);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(tweakAdapter);
        rv.scrollToPosition(position);
        mainLayout.addView(rv);
        dialog = new DialogBuilder(activity, 4);
        dialog.hideMessage();
        dialog.applyStyle();
        dialog.setView(mainLayout);
        dialog.show();
        // Mode 1 marks this as the tweak dialog.
        tweakAdapter.actions = new ServerDialogHolder(activity, dialog
            , tweakAdapter, 1);
        // Each text change in the search box goes to the watcher, which works on the same
        // tweakAdapter.
        searchBox.addTextChangedListener(new ServerFilterWatcher(activity,
            tweakAdapter));
    }
  }

  /**
   * 0 opens the server dialog; any other value opens the network (tweak) dialog.
   */
  public final int mode;


  public final MainActivity activity;

    public SelectionClickListener(MainActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }
}
