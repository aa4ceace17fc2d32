package ads;

import android.text.Editable;
import android.text.TextWatcher;

import com.belnono.sshtunnel.MainActivity;
import app.server.list.ServerListAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Filters the adapter's items by name as the user types, leaving out "direct ssh".
 */
public final class ServerFilterWatcher implements TextWatcher {
	
	public final MainActivity activity;
	public final ServerListAdapter adapter;

	public ServerFilterWatcher(MainActivity activity, ServerListAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		ArrayList<JSONObject> filteredData = new ArrayList<>();
		// Matching is a substring test on text lower-cased in the default locale. An empty term
		// matches every item.
		String searchTerm = s.toString().toLowerCase();
		for (JSONObject item : activity.tweakItems) {
			String serverName = item.optString("Name", "").toLowerCase();
			// The "direct ssh" comparison happens after lower-casing, so that name is excluded in
			// any casing, even when the term is empty.
			if (serverName.contains(searchTerm) && !serverName.equals("direct ssh")) {
				filteredData.add(item);
			}
		}
		// Each keystroke gives the adapter a new list, and tweakItems itself is left unchanged.
		adapter.items = filteredData;
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}


	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

 
}
