package app.util;

import accessibility.ViewCommand;

import actionmenu.ActionMenuHandler;

import app.apps.ActionClickListener;
import app.apps.LoadAppsTask;

import ads.ActivityTask;
import ads.ClearDataListener;
import ads.DialogActionRunnable;
import ads.TelegramJoinListener;
import ads.TextWatcherRouter;

import adsapi.AdLoadCallbackWrapper;

import adsconfig.AdsConfig;

import adsquery.QueryCallback;

import adsreport.CsiReporter;

import adsruntime.AdsRuntime;

import adsutil.AdExecutors;
import adsutil.AdLog;
import adsutil.BodyLog;
import adsutil.Hashing;
import adsutil.JsonBodyWriter;

import alert.DialogParams;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.JsonWriter;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appupdate.UpdateInfo;
import appupdate.UpdateLauncher;
import appupdate.UpdateOptions;

import cache.SharedCache;

import callbacks.ActivityCallback;

import cancelable.CancelableTask;

import cancellation.OnCancelListener;

import collectors.MappingCollector;

import com.google.android.gms.internal.ads.F8;
import com.google.android.gms.internal.ads.Lx;
import com.google.android.gms.internal.ads.c8;
import com.google.android.gms.internal.ads.g8;
import com.google.android.gms.internal.ads.zc;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.belnono.sshtunnel.HotshareActivity;
import com.belnono.sshtunnel.IPHunterActivity;
import com.belnono.sshtunnel.MainActivity;
import com.belnono.sshtunnel.belnonoApplication;

import compat.CompatDelegate;
import compat.PanelState;

import continuation.ContinuationFrame;

import coroutines.Launcher;

import di.InstanceHolder;
import di.ProviderFactory;

import dialogs.DialogBuilder;

import fetch.ConfigFetcher;
import fetch.FetchJob;

import flow.Collector;
import flow.FlowSource;

import fonts.FontQueryClient;

import inject.InstanceProvider;

import instantapps.InstantApps;

import intrinsics.CoroutineState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import listeners.ClickHandler;

import materialdialog.MaterialDialogBuilder;

import measurement.ConsentState;
import measurement.ConsentStates;
import measurement.MeasurementContext;
import measurement.MeasurementHub;
import measurement.MeasurementLogger;
import measurement.MeasurementNetworkHandler;
import measurement.NetworkCallback;

import menu.MenuCallback;
import menu.MenuModel;
import menu.MenuPresenterCallback;
import menu.SubMenuModel;

import platform.PlatformVersion;

import playcore.AppComponent;
import playcore.SuccessListener;

import profiles.DiagnosticsCallback;

import recycler.AdShowCallback;
import recycler.AdShowCallbackSecondary;
import recycler.BoundsCallback;
import recycler.DefaultAnimator;

import signalgen.ActivityReceiver;
import signalgen.SignalGenerator;
import signalgen.SignalResult;

import state.AppListState;
import state.SessionState;

import tabcolors.ColorParams;

import tabs.TabIntentBuilder;

import textflow.PrefsHolder;

import unit.UnitValue;

/**
 * One class serves many callback roles. The kind field picks the role, and target holds the object
 * that role works on. Methods cast target without checking kind, so calling one on the wrong kind
 * fails with ClassCastException.
 */
public final class MultiCallback implements Lx, MenuCallback, FontQueryClient,
			   ViewCommand, InstanceProvider, FlowSource, ProviderFactory,
			   SuccessListener, MenuPresenterCallback, OnCancelListener, NetworkCallback, DiagnosticsCallback, BoundsCallback,
		       JsonBodyWriter {
	/**
	 * This is the shared instance. Only getInstance assigns it, with kind 0 and a SharedCache as
	 * target.
	 */
	public static MultiCallback instance;
	public final int kind;
	public Object target;
	public MultiCallback(int kind) {this.kind = kind;}
	/**
	 * This throws ClassCastException unless target is a SharedCache, as getInstance sets it.
	 */
	public synchronized SharedCache getCache() {return (SharedCache) target;}
	public ApplicationInfo getApplicationInfo2(int flags, String name)
	throws PackageManager.NameNotFoundException {
		return ((Context) target).getPackageManager().getApplicationInfo(name, flags);
	}
	public CharSequence getAppLabel(String packageName) throws PackageManager.NameNotFoundException {
		Context c = (Context)target;
		return c.getPackageManager().getApplicationLabel(c.getPackageManager().getApplicationInfo(packageName, 0)) ;
	}
	public PackageInfo getPackageInfo2(int flags, String name)
	throws PackageManager.NameNotFoundException {
		return ((Context) target).getPackageManager().getPackageInfo(name, flags);
	}
	/**
	 * When the caller is this same process, this asks about this app itself. Otherwise, on O and
	 * later, it resolves the calling uid to a package and asks about that. Before O, or when the
	 * uid has no package name, the answer is false.
	 */
	public                       boolean isCallerInstantApp() {
		final Context t = (Context)target;
		if (Binder.getCallingUid() == android.os.Process.myUid()) {
		    return InstantApps.isInstantApp(t);
		}
		if (PlatformVersion.isAtLeastO()) {
		    String packageName = t.getPackageManager().getNameForUid(Binder.getCallingUid());
		    if (packageName != null) {
		        return t.getPackageManager().isInstantApp(packageName);
		    }
		}
		return false;
	}
	public boolean isDebugLogging() {
		MeasurementLogger logger = ((MeasurementHub) (target)).logger;
		MeasurementHub.checkInitialized(logger);
		// Level 3 is Log.DEBUG, so this reports whether the logger's tag is loggable at debug
		// level.
		return Log.isLoggable(logger.getTag(), 3);
	}
	// Lazily creates the shared instance around an initialized cache
	public static synchronized MultiCallback getInstance() {
		// The class lock means concurrent first calls create only one instance. The cache is
		// initialized before it is published in instance.
		if (instance == null)  {
			MultiCallback created = new MultiCallback(0);
			SharedCache cache = new SharedCache(13);
			cache.initialize(); created.target = cache;
			instance = created;
		}
		return instance;
	}
	/**
	 * Only a one-character string goes through ConsentStates.fromChar. Null, empty or longer
	 * strings give UNINITIALIZED, for example "ab".
	 */
	public static MultiCallback fromChar (String r) {
		ConsentState state = !(TextUtils.isEmpty(r)) && (r.length() <= 1) ?
				ConsentStates.fromChar(r.charAt(0)) :
		ConsentState.UNINITIALIZED;
		return new MultiCallback(17, state);
	}
	public MultiCallback(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}
	/**
	 * The scope argument is not kept; only the hub is stored.
	 */
	public MultiCallback(MeasurementContext scope, MeasurementHub hub) {
		this.kind = 18;
		this.target = hub;
	}
	public MultiCallback() {
		this.kind = 22;
		// Passing true builds the map in access order, so iteration runs from least to most
		// recently accessed. It starts at capacity 0 with load factor 0.75.
		this.target = new LinkedHashMap<>(0, 0.75F, true);
	}
	public MultiCallback(EditText ed) {
		this.kind = 12;
		this.target = new PrefsHolder(ed);
	}
	public MultiCallback (Context context, Uri uri) {
		kind = 5;
		// The client may be null when no provider matches the uri; query and close both allow for
		// that. close must be called to release it.
		target = context.getContentResolver().acquireUnstableContentProviderClient(uri);
	}
	@Override public boolean onOpenSubMenu(MenuModel menu) {
		switch(kind){
			// For kind 14, the window callback hears of the open only for the root menu, with an
			// action bar and while the delegate is not destroyed. This branch returns true on
			// every path.
			case 14:
				CompatDelegate panelFeatureState = (CompatDelegate) (target);
		        if (menu == menu.getRootMenu()
		                && panelFeatureState.hasActionBar) {
		            final Window.Callback cb = panelFeatureState.window.getCallback();
		            if (cb != null && !panelFeatureState.destroyed) {
		                cb.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
		            }
		            return true;
		        }
		        return true;
		   	default:
		        // Any other kind treats target as an ActionMenuHandler. A submenu records its item
		        // id and is handed to the handler's callback, or returns false without one. The
		        // handler's own menu returns false.
		        ActionMenuHandler tracksAdapter = (ActionMenuHandler) (target);
		        if (menu != tracksAdapter.menu) {
		            tracksAdapter.openSubMenuId = ((SubMenuModel) menu).item.id;
		            MenuPresenterCallback cb = tracksAdapter.callback;
		            return cb != null ? cb.onOpenSubMenu(menu) : false;
		        }
		        return false;
	   	}
   }
   @Override public void   onCloseMenu (MenuModel menu, boolean b) {
   		switch(kind){
   			case 14:
				// This finds the panel that holds the root menu, so closing a submenu closes its
				// whole panel. A null panels array or no match does nothing.
				PanelState panelState = null;
			    CompatDelegate ref = (CompatDelegate) (target);
			    MenuModel rootMenu = menu.getRootMenu();
			    final boolean subMenu = rootMenu != menu;
			    final MenuModel panelMenu = subMenu ? rootMenu : menu;
			    PanelState[] panels = ref.panels;
			    int n = panels != null ? panels.length : 0;
			    for (int i = 0; i < n; i++) {
			        final PanelState item = panels[i];
			        if (item != null && item.menu == panelMenu) {
			            panelState = item;
			            break;
			        }
			    }
			    if (panelState != null) {
			        // A submenu reports the panel closed with the root menu and then forces the
			        // close with true. Only a root menu passes the caller's flag b through.
			        if (subMenu) {
			            ref.callOnPanelClosed(panelState.featureId, panelState, rootMenu);
			            ref.closePanel(panelState, true);
			        } else {
			            ref.closePanel(panelState, b);
			        }
			    }
			    break;
   			default:
		        // A submenu closes everything from its parent's root down before the handler's
		        // callback is told.
		        if(menu instanceof SubMenuModel)
		            ((SubMenuModel) menu).parentMenu.getRootMenu().close(false);
		        MenuPresenterCallback callback = ((ActionMenuHandler) (target)).callback;
		        if (callback != null) {
		            callback.onCloseMenu(menu, b);
		        }
	        	break;
   		}
    }
    @Override public void   onMenuModeChange (MenuModel menu) {}

	@Override public Object get() {
		// Kind 8 unwraps another provider and rejects null. Any other kind builds a new
		// AppComponent on each call from the application held in the InstanceHolder.
		switch (kind) {
			case 8:
				UpdateLauncher launcher = (UpdateLauncher) ((InstanceProvider) target).get();
				if (launcher == null) {
					throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
				}
				return launcher;
			default:
				Application application = (Application) ( ((InstanceHolder) target).instance);
				return new AppComponent(application);
		}
	}
	/**
	 * Target must be a DrawerLayout. This returns true only when both checks on the view pass and
	 * b is called; otherwise it returns false.
	 */
	@Override public boolean perform(View view) {
		DrawerLayout drawer = (DrawerLayout) target;
		if (DrawerLayout.l(view)) {
			if(drawer.g(view) != 2){
			    drawer.b(view, true);
			    return true;
			}
		}
		return false;
	}
	@Override public boolean onMenuItemSelected(MenuModel menu, MenuItem menuItem) {
		// This returns false when A is unset. A set A must be a TelegramJoinListener. Once past
		// this check, every item id, including unknown ones, is reported as handled.
		if (((NavigationView) target).A != null) {
			TelegramJoinListener listener = (TelegramJoinListener) ((NavigationView) target).A;
			listener.activity.drawerLayout.c(false);
			switch(menuItem.getItemId()){
				case 2131296372:
					try {
						String packageName = listener.activity.getPackageName();
						// If the package is already exempt, the general exemption list opens;
						// otherwise the request targets this package through a package: uri. Any
						// failure, such as no activity handling the intent, falls back to a toast.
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
				case 2131296533:
					listener.activity.drawerLayout.c(false);
					// The dialog is posted 250 ms after the drawer close call.
					listener.activity.handler.postDelayed(new DialogActionRunnable(listener, 0), 250);
					return true;
				case 2131296456:
					// The custom server and custom tweak dialogs open only when their preference
					// flag is set. Otherwise a toast asks to enable the flag first.
					if (MainActivity.prefs.getBoolean("has_custom_server", false)) {
						MainActivity activity = listener.activity;
						MainActivity.showCustomServerDialog(activity, MainActivity.prefs, new ActivityTask(activity, 0));
					} else
						Toast.makeText(listener.activity,
								"Enable Custom Server first!",
								Toast.LENGTH_SHORT).show();
					break;
				case 2131296457:
					if (MainActivity.prefs.getBoolean("has_custom_tweak", false)) {
						MainActivity activity = listener.activity;
						MainActivity.showCustomTweakDialog(activity, MainActivity.prefs, new ActivityTask(activity, 1));
					} else
						Toast.makeText(listener.activity,
								"Enable Custom Tweak first!",
								Toast.LENGTH_SHORT)
								.show();
					break;
				case 2131296567:
					listener.activity.drawerLayout.c(false);
					listener.activity.handler.postDelayed(new DialogActionRunnable(listener, 1), 250);
					return true;
				case 2131296576:
					listener.activity.startActivity(new Intent(listener.activity, HotshareActivity.class));
					break;
				case 2131296463:
					MainActivity activity = listener.activity;
					DialogBuilder builder = new DialogBuilder(activity, 4);
					builder.setTitle("Warning!", true);
					builder.setMessage("Are you sure to clear " + activity.getString(2131820574) +  " application data including config updates? Click 'OK' to proceed.");
					builder.setIcon(2131230918);
					builder.setPositiveButton("OK", new ClearDataListener(activity));
					builder.setNegativeButton("Cancel", new ClickHandler(4));
					builder.prepare();
					builder.show();
					break;
				case 2131296483:
					MainActivity activity0 = listener.activity;
					PrefsStore prefs = belnonoApplication.prefs;
					final TextInputLayout til = new TextInputLayout(activity0, null);
					EditText text = new EditText(activity0);
					text.setText(prefs.getString("dns_forward", ""));
					text.setHint("eg 8.8.8.8;8.8.4.4");
					til.addView(text);
					MaterialDialogBuilder builder0 = new MaterialDialogBuilder(activity0);
					DialogParams params0 = (DialogParams) builder0.params;
					params0.cancelable = false;
					params0.title = "DNS (Custom)";
					params0.view = til;
					params0.viewSpacingSpecified = true;
					params0.viewSpacingLeft = 40;
					params0.viewSpacingRight = 40;
					params0.viewSpacingTop = 15;
					params0.positiveButtonText = "SAVE";
					params0.positiveButtonListener = new ActionClickListener(prefs, 0, text);
					params0.negativeButtonText = "CANCEL";
					builder0.create().show();
					break;
				case 2131296528:
					final MainActivity activity54 = listener.activity;
					AppListState holder = new AppListState(3);
					PrefsStore prefsStore = belnonoApplication.prefs;
					LinearLayout layout = new LinearLayout(activity54);
			        layout.setOrientation(LinearLayout.VERTICAL);
			        layout.setPadding(0, 32, 0, 0);

			        View progress = new ProgressBar(activity54);
			        holder.progressView = progress;
			        progress.setPadding(0, 24, 0, 0);
			        RecyclerView appList = new RecyclerView(activity54, null);
			        holder.listView = appList;
			        appList.setHasFixedSize(true);
			        appList.setLayoutManager(new LinearLayoutManager(1));
			        appList.setItemAnimator(new DefaultAnimator());
			        EditText search = new EditText(activity54);
			        holder.searchField = search;
			        search.setHint("Search here...");
			        search.setPadding(54, 16, 54, 38);
			        search.setVisibility(View.GONE);
			        layout.addView(progress);
			        layout.addView(search);
			        layout.addView(appList);

			        final String excludedApps = prefsStore.getString("exclude_apps_list", "");
			        // Splitting on newline never gives an empty list. A stored "" gives [""], and
			        // "a\nb" gives ["a", "b"].
			        holder.selectedPackages = new ArrayList<>(Arrays.asList(excludedApps.split("\n")));
			        LoadAppsTask loadAppsTask = new LoadAppsTask(holder, activity54);
			        loadAppsTask.execute(new Void[0]);
			        search.addTextChangedListener(new TextWatcherRouter(1, holder));
			        AlertDialog.Builder builder26 = new AlertDialog.Builder(activity54).setTitle("Exclude Apps").setView(layout);
			        final ActionClickListener actionClickListener = new ActionClickListener(holder, prefsStore);
			        builder26.setPositiveButton("Save", actionClickListener).setNegativeButton("Cancel", null).show();
					break;
				case 2131296556:
					MainActivity fetchActivity = listener.activity;
					ActivityCallback fetchCallback = new ActivityCallback(2, fetchActivity);
					SessionState sessionState = fetchActivity.sessionState;
					ConfigFetcher fetcher = new ConfigFetcher(fetchActivity, fetchCallback, sessionState);
					fetchActivity.configFetcher = fetcher;
					if (fetcher.fetching) {
						break;
					}
					// The flag is set before the job is launched, so a later check on this fetcher
					// sees it busy.
					fetcher.fetching = true;
					Toast.makeText(fetchActivity, "Fetching...", Toast.LENGTH_SHORT).show();
					Launcher.launch(fetcher.scope, null, new FetchJob(fetcher, null), 3);
					return true;
				case 2131296592:
					Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
					// Any MIME type may be picked. The result comes back with request code 1.
					pickIntent.setType("*/*");
					listener.activity.startActivityForResult(pickIntent, 1);
					break;
				case 2131296668:
					String btc = "https://play.google.com/store/apps/developer?id=Sample+Studio";
					Context contextTest = listener.activity;
					Uri uri = Uri.parse(btc);
					Intent sIntent = new Intent(Intent.ACTION_VIEW, uri);
					contextTest.startActivity(sIntent);
					break;
				case 2131296836:
					String network_speedtest = "https://speedtest.net";
					TabIntentBuilder builder_network = new TabIntentBuilder();
					((ColorParams) builder_network.colorParams).toolbarColor = listener.activity.getResources().getColor(2131099709) | 0xFF000000;
					((Intent) builder_network.intent).putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
					DialogBuilder customTabsIntent = builder_network.build();
					Context context_custom = listener.activity;
					Uri uri_custom = Uri.parse(network_speedtest);
					Intent tabIntent = (Intent) customTabsIntent.intent;
					tabIntent.setData(uri_custom);
					context_custom.startActivity(tabIntent, (Bundle) customTabsIntent.options);
					break;
				case 2131296599:
					Context ccontext = listener.activity;
					Intent intent_config = new Intent(listener.activity, IPHunterActivity.class);
					ccontext.startActivity(intent_config);
					break;
				case 2131296883:
					Context context34 = listener.activity;
					String telegramUrl = "https://t.me/samplechannel";
					Intent window_main = new Intent(Intent.ACTION_VIEW, Uri.parse(telegramUrl));
					context34.startActivity(window_main);
					break;
				case 2131296961:
					String btc2 = "https://www.blog.example";
					Context contextTest2 = listener.activity;
					Uri uri2 = Uri.parse(btc2);
					Intent sIntent2 = new Intent(Intent.ACTION_VIEW, uri2);
					contextTest2.startActivity(sIntent2);
					break;
				default:
					break;
			}
			return true;
		}
		return false;
	}
   	@Override public Cursor        query (Uri fontFilesUri, String decodeString[], String decodedBytes[]) {
		// This returns null when there is no client or the remote call fails. The entries of
		// decodedBytes bind to the single placeholder in "query = ?".
		if (target == null) {
		    return null;
		}
		try {
		    return ((ContentProviderClient) target).query(fontFilesUri, decodeString, "query = ?",
		            decodedBytes, null, null);
		} catch (RemoteException e) {
		    Log.w("FontsProvider", "Unable to query the content provider", e);
		    return null;
		}
	}
	@Override public void close() {
		ContentProviderClient client = (ContentProviderClient) target;
		// This does nothing when no client was acquired.
		if (client != null) {
			client.release();
		}
	}
	// Small bodies are written whole, larger ones only as an MD5 digest
	@Override public void writeTo(JsonWriter writer) throws IOException {
		Object lock = BodyLog.lock;
		writer.name("params").beginObject();
		byte[] body = (byte[]) target;
		int length = body.length;
		// Flag 0 is Base64.DEFAULT, which inserts line breaks. The digest covers this encoded
		// text, not the raw bytes.
		String encoded = Base64.encodeToString(body, 0);
		// The 10000 limit applies to raw bytes. For example, 12000 bytes writes only the digest.
		// bodylength is always written.
		if (length < 10000) {
			writer.name("body").value(encoded);
		} else {
			String digest = Hashing.digest(encoded, "MD5");
			// If hashing yields null, neither body nor digest is written.
			if (digest != null) {
				writer.name("bodydigest").value(digest);
			}
		}
		writer.name("bodylength").value(length);
		writer.endObject();
	}
	@Override public void onDiagnosticReceived() {
		Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
	}

    /**
     * Codes outside the list log an empty name. The code is passed to the receiver on every path.
     */
    @Override public void    onResultReceived (int   i , Object o) {
    	String name = "";
		switch (i) {
		    case 1:
		        name = "RESULT_INSTALL_SUCCESS";
		        break;
		    case 11:
		        name = "RESULT_DELETE_SKIP_FILE_SUCCESS";
		        break;
		    case 10:
		        name = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
		        break;
		    case 2:
		        name = "RESULT_ALREADY_INSTALLED";
		        break;
		    case 3:
		        name = "RESULT_UNSUPPORTED_ART_VERSION";
		        break;
		    case 4:
		        name = "RESULT_NOT_WRITABLE";
		        break;
		    case 5:
		        name = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
		        break;
		    case 6:
		        name = "RESULT_BASELINE_PROFILE_NOT_FOUND";
		        break;
		    case 7:
		        name = "RESULT_IO_EXCEPTION";
		        break;
		    case 8:
		        name = "RESULT_PARSE_EXCEPTION";
		        break;
		}

		// Codes 6, 7 and 8 are logged as errors with o as the cause, so o must then be a Throwable
		// or null.
		if (i == 6 || i == 7 || i == 8) {
		    Log.e("ProfileInstaller", name, (Throwable) o);
		} else {
		    Log.d("ProfileInstaller", name);
		}
		((ProfileInstallReceiver) target).setResultCode(i);
	}
    public static void loadAdsSdk(final Context context, final AdLoadCallbackWrapper callback,
              final QueryCallback info) {
        g8.a(context);
        // When both flag checks pass, loading runs on the background executor and returns.
        // Otherwise it runs on the calling thread.
        if (((Boolean)(F8.j.s())).booleanValue()) {
            c8 flag = g8.sb;
            if (((Boolean) AdsConfig.instance.flags.get(flag)).booleanValue()) {
                AdExecutors.background.execute(new ActivityReceiver(context, callback, info, 3));
                return;
            }
        }
        new zc(context, 0, callback.request).p(info);
    }
	@Override public void    onSuccess (Object result) {
		final UpdateInfo info = (UpdateInfo) result;
    	UpdateManager manager = (UpdateManager) (target);
    	// An update starts only when availability is 2 and an intent resolves for the manager's
    	// update type.
    	if (info.availability == 2 && (info.resolveIntent(UpdateOptions.forType(manager.updateType)) != null)) {
			Log.d("InAppUpdateManager", "Update available");
			try {
				Log.d("InAppUpdateManager", "Starting update");
				UpdateLauncher appUpdateManager = manager.launcher;
				int type = manager.updateType;
				Activity activity = (Activity) manager.activityRef.get();
				appUpdateManager.getClass();
				UpdateLauncher.startUpdate(info, type, activity);
			} catch (IntentSender.SendIntentException e) {
				Log.d("InAppUpdateManager", "" + e.getMessage());
				return;
			}
		} else {
			Log.d("InAppUpdateManager", "No Update available");
		}
    }
	@Override public Object collect(Collector collector, ContinuationFrame continuation) {
		Object object;
		Object result = ((PrefsHolder) (target)).collect(new MappingCollector(0, collector), continuation);
		// A suspension is passed through unchanged so the caller resumes later. Any completed
		// result becomes Unit.
		if (result == CoroutineState.COROUTINE_SUSPENDED) {
			object = result;
		} else {
			object = UnitValue.INSTANCE;
		}
		return object;
	}
    @Override public void    onResponse (String url, int size, Throwable error, byte[] fetchRequest, Map map) {
		MeasurementNetworkHandler handler = (MeasurementNetworkHandler) (target);
		handler.handleResponse(url, size, error, fetchRequest, map);
    }
    @Override public void    v (Throwable th) {
    	AdsRuntime.instance.exceptionTracker.report("SignalGeneratorImpl.initializeWebViewForSignalCollection", th);
    	final SignalGenerator generator = (SignalGenerator) target;
    	AtomicInteger attempts;
    	// sgi_rn reports the attempt count before this failure's increment.
    	CsiReporter.report(generator.reportContext, "sgf", new Pair<>("sgf_reason", th.getMessage()), new Pair<>("se", "query_g"),
		          new Pair<>("ad_format", "BANNER"),new Pair<>("rtype", Integer.toString(6)),
		          new Pair<>("scar", "true"), new Pair<>("sgi_rn",
		            Integer.toString((attempts = generator.initAttempts).get())));
    	AdLog.warn("Failed to initialize webview for loading SDKCore. ", th);
    	AdsConfig config = AdsConfig.instance;
		// The counter moves only when the flag is on and init has not succeeded. With a limit of
		// 3, counts 0, 1 and 2 retry, and 3 stops.
		if (((Boolean) config.flags.get(g8.U9)) && !generator.initialized.get()
		        && attempts.getAndIncrement() < ((Integer) config.flags.get(g8.V9)).intValue()) {
			generator.retryInit();
		}
    }
    @Override public void    o (Object ob) {
    	SignalResult response = (SignalResult) ob;
    	AdLog.debug("Initialized webview successfully for " + "SDKCore" + ".");
    	// Success is recorded only when the same flag is on. Setting initialized stops further
    	// retries in v.
    	if((Boolean) AdsConfig.instance.flags.get(g8.U9)) {
    		SignalGenerator executionState = (SignalGenerator) target;
    		CsiReporter.report(
    			executionState.reportContext,
	            "sgs",
	            new Pair<>("se", "query_g"),
	            new Pair<>("ad_format", "BANNER"),
	            new Pair<>("rtype", Integer.toString(6)),
	            new Pair<>("scar", "true"),
	            new Pair<>("sgi_rn", Integer.toString(executionState.initAttempts.get())));
    		executionState.initialized.set(true);
    	}
    }
    @Override public void onCancel() {
    	((CancelableTask) target).cancel();
    }
    @Override public int getParentStart() {
        return ((AdShowCallback) target).getPaddingLeft();
    }
    @Override public int getChildEnd(View v_) {
    	ViewGroup.MarginLayoutParams params = ((AdShowCallbackSecondary) v_.getLayoutParams());
    	// The end edge includes the decoration inset and margin. For example, right 200, inset 8
    	// and margin 4 give 212.
    	return v_.getRight() + ((AdShowCallbackSecondary) v_.getLayoutParams()).decorInsets.right + params.rightMargin;
    }
    @Override public int getChildStart(View v_) {
    	ViewGroup.MarginLayoutParams params = ((AdShowCallbackSecondary) v_.getLayoutParams());
    	// The start edge likewise subtracts them. For example, left 100, inset 8 and margin 4 give
    	// 88.
    	return v_.getLeft() - ((AdShowCallbackSecondary) v_.getLayoutParams()).decorInsets.left - params.leftMargin;
    }
    @Override public View getChildAt(int index) {
    	return ((AdShowCallback) target).getChildAt(index);
    }
    @Override public int getParentEnd() {
    	AdShowCallback callback = ((AdShowCallback) target);
        // The usable end is the width less the right padding.
        return callback.width - callback.getPaddingRight();
    }
}
