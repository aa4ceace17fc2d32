/*
 * One callback class serving several roles, chosen by the constructor used, with its collaborator
 * held in an untyped target field. getInstance lazily builds one shared instance whose target is
 * an initialized SharedCache, read back through getCache. The no-argument constructor gives kind
 * 22 and an access-ordered map. As a drawer menu callback, the target is a TelegramJoinListener:
 * each selected item closes the drawer, then the item id picks one action on the listener's
 * MainActivity. These actions are settings intents, dialogs, a coroutine-based config fetch, a
 * file picker, browser or Custom Tabs views, and other app screens.
 */
package app.util;

import app.apps.ActionClickListener;
import app.apps.LoadAppsTask;

import ads.ActivityTask;
import ads.ClearDataListener;
import ads.DialogActionRunnable;
import ads.TelegramJoinListener;
import ads.TextWatcherRouter;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import cache.SharedCache;

import callbacks.ActivityCallback;


import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;
import com.belnono.sshtunnel.HotshareActivity;
import com.belnono.sshtunnel.IPHunterActivity;
import com.belnono.sshtunnel.MainActivity;
import com.belnono.sshtunnel.belnonoApplication;


import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import dialog.DialogBuilder;
import dialogs.ExcludeAppsDialog;

import fetch.ConfigFetcher;
import fetch.FetchJob;



import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import app.info.TransportCallbacks;


import state.SessionState;


import tabs.TabIntentBuilder;
import com.belnono.sshtunnel.R;



public final class MultiCallback implements MenuBuilder.Callback {
	/**
	 * Set only by getInstance under the class lock, so concurrent first calls build a single
	 * instance; writing this public field directly bypasses that.
	 */
	public static MultiCallback instance;
	/**
	 * Fixed at construction; nothing in this class branches on it.
	 */
	public final int kind;
	/**
	 * Untyped, so each user casts it to the type it expects; a target of another type fails with
	 * ClassCastException at that cast.
	 */
	public Object target;
	public MultiCallback(int kind) {this.kind = kind;}
	/**
	 * Returns null when no target was set.
	 */
	public synchronized SharedCache getCache() {return (SharedCache) target;}
	// Lazily creates the shared instance around an initialized cache
	public static synchronized MultiCallback getInstance() {
		if (instance == null)  {
			MultiCallback created = new MultiCallback(0);
			SharedCache cache = new SharedCache(13);
			// The cache is initialized before it is published to the static field, and all of this
			// happens under the lock, so no caller sees an uninitialized cache.
			cache.initialize(); created.target = cache;
			instance = created;
		}
		return instance;
	}
	public MultiCallback(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}
	public MultiCallback() {
		this.kind = 22;
		// The true flag puts the map in access order: each get or put moves an entry to the end,
		// so iteration starts at the least recently used entry, as LRU caches need. Capacity
		// starts at 0 and grows on first insert.
		this.target = new LinkedHashMap<>(0, 0.75F, true);
	}
    /**
     * No work is needed when the menu mode changes.
     */
    @Override public void   onMenuModeChange (MenuBuilder menu) {}
	@Override public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
		// Target is the drawer's TelegramJoinListener, which hands each selected item here. Once
		// past this check, every item id, including unknown ones, is reported as handled.
		if (target != null) {
			TelegramJoinListener listener = (TelegramJoinListener) target;
			// Runs for every item id, recognised or not, before the action starts.
			listener.activity.drawerLayout.closeDrawers();
			switch(menuItem.getItemId()){
				case R.id.nav_battery:
					try {
						String packageName = listener.activity.getPackageName();
						// If the app is already exempt, this opens the general
						// battery-optimization list; otherwise it asks for an exemption for this
						// package through a "package:" URI. Any exception, such as no activity
						// handling the intent, ends in the toast instead.
						if(listener.activity.getSystemService(PowerManager.class).isIgnoringBatteryOptimizations(packageName)) {
							listener.activity.startActivity(new Intent().setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
						} else {
							Uri uri2 = Uri.parse("package:" + packageName);
							listener.activity.startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, uri2));
						}
					} catch (Exception e) {
						Toast.makeText(listener.activity, "Failed to open battery optimization settings. Please try to turn it off manually from settings.", Toast.LENGTH_LONG).show();
					}
					break;
				case R.id.nav_export:
					listener.activity.drawerLayout.closeDrawers();
					// The dialog is posted 250 ms later on the activity's handler rather than
					// shown inline; the second argument (0 here, 1 for the hardware id item)
					// chooses which action the runnable performs.
					listener.activity.handler.postDelayed(new DialogActionRunnable(listener, 0), 250);
					return true;
				case R.id.nav_custom_server:
					// Gated by a stored flag that defaults to false, so the dialog opens only
					// after the custom server feature was enabled.
					if (MainActivity.prefs.getBoolean("has_custom_server", false)) {
						MainActivity activity = listener.activity;
						MainActivity.showCustomServerDialog(activity, MainActivity.prefs, new ActivityTask(activity, 0));
					} else
						Toast.makeText(listener.activity,
								"Enable Custom Server first!",
								Toast.LENGTH_SHORT).show();
					break;
				case R.id.nav_custom_tweak:
					if (MainActivity.prefs.getBoolean("has_custom_tweak", false)) {
						MainActivity activity = listener.activity;
						// Same gate and dialog path as the custom server item, under its own flag
						// and with 1 instead of 0 for the ActivityTask.
						MainActivity.showCustomTweakDialog(activity, MainActivity.prefs, new ActivityTask(activity, 1));
					} else
						Toast.makeText(listener.activity,
								"Enable Custom Tweak first!",
								Toast.LENGTH_SHORT)
								.show();
					break;
				case R.id.nav_hardware_id:
					listener.activity.drawerLayout.closeDrawers();
					listener.activity.handler.postDelayed(new DialogActionRunnable(listener, 1), 250);
					return true;
				case R.id.nav_hotshare:
					listener.activity.startActivity(new Intent(listener.activity, HotshareActivity.class));
					break;
				case R.id.nav_clear_data:
					MainActivity activity = listener.activity;
					// Only the positive button's ClearDataListener acts on the data; Cancel gets a
					// TransportCallbacks handler.
					DialogBuilder builder = new DialogBuilder(activity, 4);
					builder.setTitle("Warning!", true);
					builder.setMessage("Are you sure to clear " + activity.getString(R.string.app_name) +  " application data including config updates? Click 'OK' to proceed.");
					builder.setIcon(R.drawable.ic_notification);
					builder.setPositiveButton("OK", new ClearDataListener(activity));
					builder.setNegativeButton("Cancel", new TransportCallbacks(4));
					// The style is applied before show so the dialog appears already styled.
					builder.applyStyle();
					builder.show();
					break;
				case R.id.nav_dns:
					MainActivity activity0 = listener.activity;
					PrefsStore prefs = belnonoApplication.prefs;
					final TextInputLayout til = new TextInputLayout(activity0, null);
					EditText text = new EditText(activity0);
					// Prefilled with the stored forward list, or empty when none is stored; the
					// hint shows the semicolon-separated form.
					text.setText(prefs.getString("dns_forward", ""));
					text.setHint("eg 8.8.8.8;8.8.4.4");
					til.addView(text);
					MaterialAlertDialogBuilder dnsDialog = new MaterialAlertDialogBuilder(activity0);
					// Not cancelable, so back presses and outside touches do nothing; only SAVE or
					// CANCEL dismisses it. SAVE passes the prefs and the field to
					// ActionClickListener in mode 0.
					dnsDialog.setCancelable(false);
					dnsDialog.setTitle("DNS (Custom)");
					dnsDialog.setView(til);
					til.setPadding(40, 15, 40, 0);
					dnsDialog.setPositiveButton("SAVE", new ActionClickListener(prefs, 0, text));
					dnsDialog.setNegativeButton("CANCEL", null);
					dnsDialog.create().show();
					break;
				case R.id.nav_exclude_apps:
					final MainActivity activity54 = listener.activity;
					// One holder is shared by the app-loading task, the search watcher and the
					// Save listener, so they all see the same list view, field and excluded set.
					ExcludeAppsDialog holder = new ExcludeAppsDialog();
					PrefsStore prefsStore = belnonoApplication.prefs;
					LinearLayout layout = new LinearLayout(activity54);
			        layout.setOrientation(LinearLayout.VERTICAL);
			        layout.setPadding(0, 32, 0, 0);

			        View progress = new ProgressBar(activity54);
			        holder.progressBar = progress;
			        progress.setPadding(0, 24, 0, 0);
			        RecyclerView appList = new RecyclerView(activity54, null);
			        holder.recyclerView = appList;
			        appList.setHasFixedSize(true);
			        appList.setLayoutManager(new LinearLayoutManager(activity54, LinearLayoutManager.VERTICAL, false));
			        appList.setItemAnimator(new DefaultItemAnimator());
			        EditText search = new EditText(activity54);
			        holder.editText = search;
			        search.setHint("Search here...");
			        search.setPadding(54, 16, 54, 38);
			        search.setVisibility(View.GONE);
			        // Add order fixes the vertical layout: spinner, then the hidden search field,
			        // then the app list.
			        layout.addView(progress);
			        layout.addView(search);
			        layout.addView(appList);

			        final String excludedApps = prefsStore.getString("exclude_apps_list", "");
			        // A stored "" splits to [""]; that empty name is dropped, or Save would store it
			        // and the service's exclusion would stop at it. "a\nb" gives ["a", "b"].
			        holder.excludedApps = new ArrayList<>(Arrays.asList(excludedApps.split("\n")));
			        // remove drops only the first "" it finds; split already drops trailing
			        // empties, so "a\n" gives ["a"], while "a\n\nb\n\nc" keeps one "".
			        holder.excludedApps.remove("");
			        LoadAppsTask loadAppsTask = new LoadAppsTask(holder, activity54);
			        // Loading starts before the watcher is attached, so typing into the hidden
			        // field cannot filter before a list exists.
			        loadAppsTask.execute(new Void[0]);
			        search.addTextChangedListener(new TextWatcherRouter(1, holder));
			        AlertDialog.Builder appsDialog = new AlertDialog.Builder(activity54).setTitle("Exclude Apps").setView(layout);
			        final ActionClickListener actionClickListener = new ActionClickListener(holder, prefsStore);
			        appsDialog.setPositiveButton("Save", actionClickListener).setNegativeButton("Cancel", null).show();
					break;
				case R.id.nav_fetch_config:
					MainActivity fetchActivity = listener.activity;
					ActivityCallback fetchCallback = new ActivityCallback(2, fetchActivity);
					SessionState sessionState = fetchActivity.sessionState;
					// A fetch still running keeps its fetcher, so the busy check below skips this tap.
					ConfigFetcher fetcher = fetchActivity.configFetcher != null && fetchActivity.configFetcher.fetching ? fetchActivity.configFetcher : new ConfigFetcher(fetchActivity, fetchCallback, sessionState);
					fetchActivity.configFetcher = fetcher;
					if (fetcher.fetching) {
						break;
					}
					// Set before launching, so a second tap arriving before the coroutine runs
					// already sees the fetch as busy.
					fetcher.fetching = true;
					Toast.makeText(fetchActivity, "Fetching...", Toast.LENGTH_SHORT).show();
					// Starts FetchJob right away in the fetcher's own scope with no extra context
					// elements; returning true does not wait for it.
					BuildersKt.launch(fetcher.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchJob(fetcher, null));
					return true;
				case R.id.nav_import:
					Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
					pickIntent.setType("*/*");
					listener.activity.startActivityForResult(pickIntent, 1);
					break;
				case R.id.nav_more_apps:
					String developerPageUrl = "https://play.google.com/store/apps/developer?id=Sample+Studio";
					Uri uri = Uri.parse(developerPageUrl);
					Intent sIntent = new Intent(Intent.ACTION_VIEW, uri);
					listener.activity.startActivity(sIntent);
					break;
				case R.id.nav_speedtest:
					String network_speedtest = "https://speedtest.net";
					TabIntentBuilder builder_network = new TabIntentBuilder();
					// OR-ing with 0xFF000000 forces full opacity, so 0x00336699 becomes 0xFF336699
					// and the toolbar never renders transparent.
					builder_network.colorParams.toolbarColor = listener.activity.getResources().getColor(R.color.color_primary) | 0xFF000000;
					// 1 asks Custom Tabs to show the page title in the toolbar.
					builder_network.intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
					TabIntentBuilder customTabsIntent = builder_network.build();
					Uri uri_custom = Uri.parse(network_speedtest);
					Intent tabIntent = customTabsIntent.intent;
					tabIntent.setData(uri_custom);
					// The options bundle from build carries the Custom Tabs launch settings
					// alongside the intent.
					listener.activity.startActivity(tabIntent, customTabsIntent.options);
					break;
				case R.id.nav_ip_hunter:
					Intent intent_config = new Intent(listener.activity, IPHunterActivity.class);
					listener.activity.startActivity(intent_config);
					break;
				case R.id.nav_telegram:
					String telegramUrl = "https://t.me/samplechannel";
					Intent telegramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(telegramUrl));
					listener.activity.startActivity(telegramIntent);
					break;
				case R.id.nav_website:
					String blogUrl = "https://www.blog.example";
					Uri uri2 = Uri.parse(blogUrl);
					Intent sIntent2 = new Intent(Intent.ACTION_VIEW, uri2);
					listener.activity.startActivity(sIntent2);
					break;
				// Unknown ids fall through to the shared return true, so they are reported as
				// handled after the drawer closes.
				default:
					break;
			}
			return true;
		}
		// Without a target nothing is done, and the menu treats the item as unhandled.
		return false;
	}
}
