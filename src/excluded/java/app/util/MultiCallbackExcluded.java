/* Roles of app.util.MultiCallback that no job of the app reaches (library internals from another version); kept out of the build, unchanged. */
package app.util;

import actionmenu.ActionMenuHandler;
import adsapi.AdLoadCallbackWrapper;
import adsconfig.AdsConfig;
import adsquery.QueryCallback;
import adsreport.CsiReporter;
import adsruntime.AdsRuntime;
import adsutil.AdExecutors;
import adsutil.AdLog;
import adsutil.BodyLog;
import adsutil.Hashing;
import android.app.Application;
import android.content.ContentProviderClient;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Binder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.JsonWriter;
import android.util.Pair;
import android.view.ViewGroup;
import android.view.Window;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.profileinstaller.ProfileInstallReceiver;
import cancelable.CancelableTask;
import com.google.android.gms.internal.ads.F8;
import com.google.android.gms.internal.ads.c8;
import com.google.android.gms.internal.ads.g8;
import com.google.android.gms.internal.ads.zc;
import compat.CompatDelegate;
import compat.PanelState;
import di.InstanceHolder;
import instantapps.InstantApps;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import measurement.ConsentState;
import measurement.ConsentStates;
import measurement.MeasurementContext;
import measurement.MeasurementHub;
import measurement.MeasurementLogger;
import measurement.MeasurementNetworkHandler;
import menu.SubMenuModel;
import platform.PlatformVersion;
import playcore.AppComponent;
import recycler.AdShowCallback;
import recycler.AdShowCallbackSecondary;
import signalgen.ActivityReceiver;
import signalgen.SignalGenerator;
import signalgen.SignalResult;

// getApplicationInfo2, getAppLabel, getPackageInfo2, isCallerInstantApp (Context target: package-manager wrapper, instant apps)
	public ApplicationInfo getApplicationInfo2(int flags, String name)
	throws PackageManager.NameNotFoundException {
		// The flags come first and the package name second, which is the reverse of
		// PackageManager.getApplicationInfo. An unknown package throws NameNotFoundException.
		return ((Context) target).getPackageManager().getApplicationInfo(name, flags);
	}
	public CharSequence getAppLabel(String packageName) throws PackageManager.NameNotFoundException {
		Context c = (Context)target;
		// The label is looked up from the ApplicationInfo fetched with flags 0.
		return c.getPackageManager().getApplicationLabel(c.getPackageManager().getApplicationInfo(packageName, 0)) ;
	}
	public PackageInfo getPackageInfo2(int flags, String name)
	throws PackageManager.NameNotFoundException {
		// The flags and name are in the same reversed order as getApplicationInfo2.
		return ((Context) target).getPackageManager().getPackageInfo(name, flags);
	}
	public                       boolean isCallerInstantApp() {
		final Context t = (Context)target;
		// When the binder caller is this process itself, the answer is whether this app runs as an
		// instant app, and no caller package lookup is needed.
		if (Binder.getCallingUid() == android.os.Process.myUid()) {
		    return InstantApps.isInstantApp(t);
		}
		// PackageManager.isInstantApp(String) exists from Android O onward, so on older releases a
		// foreign caller is reported as not instant.
		if (PlatformVersion.isAtLeastO()) {
		    String packageName = t.getPackageManager().getNameForUid(Binder.getCallingUid());
		    // getNameForUid gives null for a uid it cannot resolve, and that case also falls
		    // through to false.
		    if (packageName != null) {
		        return t.getPackageManager().isInstantApp(packageName);
		    }
		}
		return false;
	}

// isDebugLogging (MeasurementHub target)
	public boolean isDebugLogging() {
		// isDebugLogging asks whether the logger's tag is loggable at level 3, after
		// checkInitialized has run on the logger.
		MeasurementLogger logger = ((MeasurementHub) (target)).logger;
		MeasurementHub.checkInitialized(logger);
		return Log.isLoggable(logger.getTag(), 3);
	}

// fromChar (kind 17, measurement ConsentState)
	public static MultiCallback fromChar (String r) {
		// Only a string of exactly one character is mapped. For example, "1" goes through
		// ConsentStates.fromChar('1'). Null, "" and "10" all become UNINITIALIZED.
		ConsentState state = !(TextUtils.isEmpty(r)) && (r.length() <= 1) ?
				ConsentStates.fromChar(r.charAt(0)) :
		ConsentState.UNINITIALIZED;
		return new MultiCallback(17, state);
	}

// constructor kind 18 (MeasurementHub)
	public MultiCallback(MeasurementContext scope, MeasurementHub hub) {
		this.kind = 18;
		// Kind 18 keeps only the hub as its target, and callers such as isDebugLogging cast it
		// back to MeasurementHub.
		this.target = hub;
	}

// constructor kind 5 (font provider ContentProviderClient)
	public MultiCallback (Context context, Uri uri) {
		kind = 5;
		// The client is null when no provider answers the uri, which is why query and close test
		// the target for null.
		target = context.getContentResolver().acquireUnstableContentProviderClient(uri);
	}

// onOpenSubMenu, onCloseMenu (MenuPresenterCallback): kind 14 (appcompat CompatDelegate panels) and default (ActionMenuHandler)
	@Override public boolean onOpenSubMenu(MenuModel menu) {
		// Kind 14 serves appcompat panels, and every other kind serves the action-menu handler.
		switch(kind){
			case 14:
				CompatDelegate panelFeatureState = (CompatDelegate) (target);
		        // Only a root menu on a delegate with an action bar notifies the window callback.
		        // Submenus, and delegates without an action bar, still return true.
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
		        ActionMenuHandler tracksAdapter = (ActionMenuHandler) (target);
		        // Opening the handler's own menu is not a submenu and returns false. Otherwise the
		        // submenu's item id is recorded and the callback decides, with false when there is
		        // none.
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
				// The scan looks for the panel that owns the root menu when a submenu closes, or
				// owns the menu itself otherwise. A null panel array counts as zero panels.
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
			        // Closing a submenu reports the close against the root menu and closes its
			        // whole panel with true. A root close passes the caller's flag on instead.
			        if (subMenu) {
			            ref.callOnPanelClosed(panelState.featureId, panelState, rootMenu);
			            ref.closePanel(panelState, true);
			        } else {
			            ref.closePanel(panelState, b);
			        }
			    }
			    break;
   			default:
		        // A closing submenu first closes its parent's root menu with false, then the
		        // callback hears of the close.
		        if(menu instanceof SubMenuModel)
		            ((SubMenuModel) menu).parentMenu.getRootMenu().close(false);
		        MenuPresenterCallback callback = ((ActionMenuHandler) (target)).callback;
		        if (callback != null) {
		            callback.onCloseMenu(menu, b);
		        }
	        	break;
   		}
    }

// get() kind 8 (Play Core UpdateLauncher provider) and default (Play Core AppComponent)

	@Override public Object get() {
		switch (kind) {
			case 8:
				UpdateLauncher launcher = (UpdateLauncher) ((InstanceProvider) target).get();
				// A null from the provider is rejected with NullPointerException rather than
				// returned.
				if (launcher == null) {
					throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
				}
				return launcher;
			default:
				// Every call builds a new AppComponent from the Application held by the
				// InstanceHolder.
				Application application = (Application) ( ((InstanceHolder) target).instance);
				return new AppComponent(application);
		}
	}

// perform(View) (ViewCommand: DrawerLayout accessibility action)
	@Override public boolean perform(View view) {
		DrawerLayout drawer = (DrawerLayout) target;
		// The drawer call b(view, true) runs, and true is returned, only when l accepts the view
		// and g does not give 2. Every other case reports the action as not performed.
		if (DrawerLayout.l(view)) {
			if(drawer.g(view) != 2){
			    drawer.b(view, true);
			    return true;
			}
		}
		return false;
	}

// query, close (FontQueryClient: font provider, kind 5)
   	@Override public Cursor        query (Uri fontFilesUri, String decodeString[], String decodedBytes[]) {
		// A missing provider gives null instead of a cursor.
		if (target == null) {
		    return null;
		}
		try {
		    // The selection "query = ?" is bound to the given argument array. A RemoteException
		    // from the provider becomes a warning and a null cursor.
		    return ((ContentProviderClient) target).query(fontFilesUri, decodeString, "query = ?",
		            decodedBytes, null, null);
		} catch (RemoteException e) {
		    Log.w("FontsProvider", "Unable to query the content provider", e);
		    return null;
		}
	}
	@Override public void close() {
		ContentProviderClient client = (ContentProviderClient) target;
		// close does nothing for a null client, so it can run even when no provider was found.
		if (client != null) {
			client.release();
		}
	}

// writeTo(JsonWriter) (JsonBodyWriter: ads BodyLog request body)
	// Small bodies are written whole, larger ones only as an MD5 digest
	@Override public void writeTo(JsonWriter writer) throws IOException {
		Object lock = BodyLog.lock;
		writer.name("params").beginObject();
		byte[] body = (byte[]) target;
		int length = body.length;
		// The body is encoded before the size check because the digest is taken over the Base64
		// text, not over the raw bytes.
		String encoded = Base64.encodeToString(body, 0);
		// The threshold applies to the raw length. A 9,999-byte body is written whole, while a
		// 10,000-byte body gets only a digest, and nothing at all when the digest is null.
		if (length < 10000) {
			writer.name("body").value(encoded);
		} else {
			String digest = Hashing.digest(encoded, "MD5");
			if (digest != null) {
				writer.name("bodydigest").value(digest);
			}
		}
		// bodylength always counts raw bytes, not Base64 characters.
		writer.name("bodylength").value(length);
		writer.endObject();
	}

// onDiagnosticReceived (DiagnosticsCallback: androidx ProfileInstaller)
	@Override public void onDiagnosticReceived() {
		Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
	}

// onResultReceived (ProfileInstallReceiver target)

    @Override public void    onResultReceived (int   i , Object o) {
    	// A code not listed below is logged with an empty name.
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

		// Codes 6, 7 and 8 are failures logged at error level with o cast to Throwable, so for
		// these codes the caller must pass a Throwable or null. All other codes are logged at
		// debug level.
		if (i == 6 || i == 7 || i == 8) {
		    Log.e("ProfileInstaller", name, (Throwable) o);
		} else {
		    Log.d("ProfileInstaller", name);
		}
		((ProfileInstallReceiver) target).setResultCode(i);
	}

// loadAdsSdk (static, Google ads internals)
    public static void loadAdsSdk(final Context context, final AdLoadCallbackWrapper callback,
              final QueryCallback info) {
        g8.a(context);
        // Loading moves to a background ActivityReceiver of kind 3, and returns, only when both
        // boolean flags are true. Otherwise zc is built with kind 0 and the callback's request,
        // and p is called directly.
        if (((Boolean)(F8.j.s())).booleanValue()) {
            c8 flag = g8.sb;
            if (((Boolean) AdsConfig.instance.flags.get(flag)).booleanValue()) {
                AdExecutors.background.execute(new ActivityReceiver(context, callback, info, 3));
                return;
            }
        }
        new zc(context, 0, callback.request).p(info);
    }

// onResponse (NetworkCallback: MeasurementNetworkHandler target)
    @Override public void    onResponse (String url, int size, Throwable error, byte[] fetchRequest, Map map) {
		MeasurementNetworkHandler handler = (MeasurementNetworkHandler) (target);
		// All five response values are handed on unchanged.
		handler.handleResponse(url, size, error, fetchRequest, map);
    }

// v(Throwable), o(Object) (Lx: Google ads SignalGenerator target)
    @Override public void    v (Throwable th) {
    	AdsRuntime.instance.exceptionTracker.report("SignalGeneratorImpl.initializeWebViewForSignalCollection", th);
    	final SignalGenerator generator = (SignalGenerator) target;
    	AtomicInteger attempts;
    	// The failure event takes its sgi_rn from the attempt count before this failure is
    	// counted. The same counter is kept in attempts for the retry test below.
    	CsiReporter.report(generator.reportContext, "sgf", new Pair<>("sgf_reason", th.getMessage()), new Pair<>("se", "query_g"),
		          new Pair<>("ad_format", "BANNER"),new Pair<>("rtype", Integer.toString(6)),
		          new Pair<>("scar", "true"), new Pair<>("sgi_rn",
		            Integer.toString((attempts = generator.initAttempts).get())));
    	AdLog.warn("Failed to initialize webview for loading SDKCore. ", th);
    	AdsConfig config = AdsConfig.instance;
		// The && short-circuits, so the counter grows only while the flag is on and init has not
		// succeeded. With a limit of 3, counts 0, 1 and 2 retry, and at 3 no retry follows.
		if (((Boolean) config.flags.get(g8.U9)) && !generator.initialized.get()
		        && attempts.getAndIncrement() < ((Integer) config.flags.get(g8.V9)).intValue()) {
			generator.retryInit();
		}
    }
    @Override public void    o (Object ob) {
    	SignalResult response = (SignalResult) ob;
    	AdLog.debug("Initialized webview successfully for " + "SDKCore" + ".");
    	// Success is recorded only while the U9 flag is on. Setting initialized is what stops the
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

// onCancel() (OnCancelListener: CancelableTask target)
    @Override public void onCancel() {
    	((CancelableTask) target).cancel();
    }

// getParentStart, getChildEnd, getChildStart, getChildAt, getParentEnd (BoundsCallback: RecyclerView layout-manager bounds check)
    @Override public int getParentStart() {
        // The parent bounds are the area inside the horizontal padding, running from the left
        // padding to width minus the right padding.
        return ((AdShowCallback) target).getPaddingLeft();
    }
    @Override public int getChildEnd(View v_) {
    	ViewGroup.MarginLayoutParams params = ((AdShowCallbackSecondary) v_.getLayoutParams());
    	// The child's end is pushed right by its decoration inset and margin. For example, right
    	// 200, inset 4 and margin 8 give 212.
    	return v_.getRight() + ((AdShowCallbackSecondary) v_.getLayoutParams()).decorInsets.right + params.rightMargin;
    }
    @Override public int getChildStart(View v_) {
    	ViewGroup.MarginLayoutParams params = ((AdShowCallbackSecondary) v_.getLayoutParams());
    	// The child's start is pulled left the same way. For example, left 100, inset 4 and margin
    	// 8 give 88.
    	return v_.getLeft() - ((AdShowCallbackSecondary) v_.getLayoutParams()).decorInsets.left - params.leftMargin;
    }
    @Override public View getChildAt(int index) {
    	return ((AdShowCallback) target).getChildAt(index);
    }
    @Override public int getParentEnd() {
    	AdShowCallback callback = ((AdShowCallback) target);
        return callback.width - callback.getPaddingRight();
    }

// Play Core update (onSuccess), the text-field flow (collect) and its kind-12 constructor: no job reaches them.
import appupdate.UpdateInfo;
import appupdate.UpdateLauncher;
import appupdate.UpdateOptions;
import collectors.MappingCollector;
import continuation.ContinuationFrame;
import flow.Collector;
import flow.FlowSource;
import intrinsics.CoroutineState;
import playcore.SuccessListener;
import textflow.PrefsHolder;
import unit.UnitValue;
	@Override public void    onSuccess (Object result) {
		final UpdateInfo info = (UpdateInfo) result;
    	UpdateManager manager = (UpdateManager) (target);
    	// The update starts only when availability is 2 and an intent resolves for the manager's
    	// update type. Anything else is logged as no update.
    	if (info.availability == 2 && (info.resolveIntent(UpdateOptions.forType(manager.updateType)) != null)) {
			Log.d("InAppUpdateManager", "Update available");
			try {
				Log.d("InAppUpdateManager", "Starting update");
				UpdateLauncher appUpdateManager = manager.launcher;
				int type = manager.updateType;
				Activity activity = (Activity) manager.activityRef.get();
				// getClass() throws NullPointerException when no launcher is set, before
				// startUpdate is reached.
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
		// The upstream is collected through a kind-0 MappingCollector. The suspended marker is
		// passed back so that the caller suspends, and any other result becomes Unit.
		Object result = ((PrefsHolder) (target)).collect(new MappingCollector(0, collector), continuation);
		if (result == CoroutineState.COROUTINE_SUSPENDED) {
			object = result;
		} else {
			object = UnitValue.INSTANCE;
		}
		return object;
	}
	public MultiCallback(EditText ed) {
		this.kind = 12;
		// Kind 12 wraps the EditText in a PrefsHolder, which collect later uses as its target.
		this.target = new PrefsHolder(ed);
	}
