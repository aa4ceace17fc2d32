/* Roles of ads.ActionBroadcastReceiver that no job of the app reaches (library internals from another version); kept out of the build, unchanged. */
package ads;

import android.content.IntentFilter;
import android.media.AudioManager;
import com.google.android.gms.internal.ads.Jt;
import com.google.android.gms.internal.ads.K5;
import com.google.android.gms.internal.ads.On;
import com.google.android.gms.internal.ads.Tq;
import com.google.android.gms.internal.ads.g5;
import com.google.android.gms.internal.ads.hq;
import com.google.android.gms.internal.ads.hu;
import com.google.android.gms.internal.ads.jp;
import com.google.android.gms.internal.ads.kG;
import com.google.android.gms.internal.ads.n6;
import com.google.android.gms.internal.ads.pn;
import com.google.android.gms.internal.ads.so;
import com.google.android.gms.internal.ads.xz;
import com.google.android.gms.internal.measurement.O3_2;
import constraints.BroadcastStateTracker;
import constraints.NetworkStateWatcher;
import j$.util.Objects;
import measurement.MeasurementFlags;
import measurement.MeasurementLog;
import measurement.MeasurementService;
import measurement.MeasurementTask;
import measurement.MeasurementWorker;
import monitor.BroadcastMonitor;
import presence.PresenceTracker;
import updatelog.UpdateLogger;
import updates.UpdateListenerRegistry;
import worklog.WorkLogger;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

// private helper used only by kind 12 (Google ads internal receiver registry)
    private final void forwardToRegistered(Context context, Intent intent) {
        // Receivers are picked only by whether their registered IntentFilter lists the intent's
        // action. Data and categories are not checked here.
        hu registry = (hu) this.target;
        synchronized (registry) {
            // Matches are copied into a list before any onReceive runs. A receiver that changes
            // registry.d from its callback therefore does not alter the map while its entry set is
            // being iterated. The registry lock stays held through the callbacks.
            ArrayList list = new ArrayList<>();
            for (Map.Entry entry : (Set<Map.Entry>) ((WeakHashMap) registry.d).entrySet()) {
                if (((IntentFilter) entry.getValue()).hasAction(intent.getAction())) {
                    list.add((BroadcastReceiver) entry.getKey());
                }
            }
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ((BroadcastReceiver) list.get(i)).onReceive(context, intent);
            }
        }
    }


// onReceive(Context, Intent), switch (kind): Play Core update listener registry, WorkManager constraint trackers, Google ads internals, broadcast monitor, measurement, and the default branch (presence tracker)
            case 1:
                UpdateListenerRegistry registry = (UpdateListenerRegistry) this.target;
                /**
                 * Broadcasts whose package.name extra differs from this app's package are logged
                 * and dropped before any listener hears of them. A missing extra also fails the
                 * equals check and is dropped.
                 */
                if (!context.getPackageName().equals(intent.getStringExtra("package.name"))) {
                    registry.logger.log("ListenerRegistryBroadcastReceiver received broadcast for third party app: %s", intent.getStringExtra("package.name"));
                    return;
                }
                registry.logger.log("List of extras in received intent:");
                for (String str : intent.getExtras().keySet()) {
                    registry.logger.log("Key: %s; value: %s", str, intent.getExtras().get(str));
                }
                UpdateLogger logger = registry.logger;
                logger.log("List of extras in received intent needed by fromUpdateIntent:");
                logger.log("Key: %s; value: %s", "install.status", intent.getIntExtra("install.status", 0));
                logger.log("Key: %s; value: %s", "error.code", intent.getIntExtra("error.code", 0));
                /**
                 * Missing extras default to 0. An intent without install.status, error.code or the
                 * byte counts yields a state with those fields all 0.
                 */
                com.google.android.play.core.install.b_2 installState = new com.google.android.play.core.install.b_2(intent.getIntExtra("install.status", 0), intent.getLongExtra("bytes.downloaded", 0), intent.getLongExtra("total.bytes.to.download", 0), intent.getIntExtra("error.code", 0), intent.getStringExtra("package.name"));
                registry.logger.log("ListenerRegistryBroadcastReceiver.onReceive: %s", installState);
                synchronized (registry) {
                    // Listeners are iterated over a HashSet copy, taken while the registry lock is
                    // held. A listener that registers or unregisters during its callback changes
                    // registry.listeners without disturbing this loop.
                    for (Iterator iterator = new HashSet<>(registry.listeners).iterator(); iterator.hasNext();) {
                        com.google.android.play.core.install.a_2 listener = (com.google.android.play.core.install.a_2) iterator.next();
                        listener.a(installState);
                    }
                }
                return;
            case 2:
                /**
                 * A null intent is ignored rather than passed to the tracker.
                 */
                if (intent != null) {
                    ((BroadcastStateTracker) this.target).onBroadcast(intent);
                    return;
                }
                return;
            case 3:
                /**
                 * Only connectivity-change broadcasts refresh the watcher. The state is re-read
                 * through readState and pushed through setState, rather than taken from the
                 * intent's extras.
                 */
                if (intent != null && intent.getAction() != null && intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    WorkLogger.get().debug(NetworkStateWatcher.TAG, "Network broadcast received");
                    NetworkStateWatcher watcher = (NetworkStateWatcher) this.target;
                    watcher.setState(watcher.readState());
                    return;
                }
                return;
            case 4:
                ((K5) this.target).c();
                return;
            case 5:
                ((n6) this.target).c(3);
                return;
            case 6:
                ((jp) this.target).a.execute(new On(this, 4, context));
                return;
            case 7:
                Jt fCMManager = (Jt) this.target;
                /**
                 * SCREEN_OFF passes true and SCREEN_ON passes false to a, along with the current
                 * c, and b is left equal to that flag. Any other action leaves both untouched.
                 */
                if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
                    fCMManager.a(true, fCMManager.c);
                    fCMManager.b = true;
                    return;
                } else if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
                    fCMManager.a(false, fCMManager.c);
                    fCMManager.b = false;
                    return;
                } else {
                    return;
                }
            case 8:
                /**
                 * The constant is the receiver of equals, so an intent with no action simply falls
                 * through.
                 */
                if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                    hq noisyListener = (hq) this.target;
                    noisyListener.b(new g5(9));
                    return;
                }
                return;
            case 9:
                /**
                 * The sticky broadcast replayed at registration is skipped. Only broadcasts that
                 * arrive after registering reach stateSource.
                 */
                if (!isInitialStickyBroadcast()) {
                    so stateSource = (so) this.target;
                    stateSource.c(kG.c(context, intent, (pn) stateSource.t, (Tq) stateSource.s));
                    return;
                }
                return;
            case 10:
                ((BroadcastMonitor) this.target).onBroadcast();
                return;
            case 11:
                MeasurementService service = (MeasurementService) this.target;
                /**
                 * actionKind starts at a value other than 0 or 1. An action that matches neither
                 * string below therefore reaches the unknown-action branch.
                 */
                char actionKind = 65535;
                if (intent == null) {
                    MeasurementLog nullIntentLog = service.log;
                    // ensureInitialized is called on each log or worker just before it is used, in
                    // every branch.
                    MeasurementService.ensureInitialized(nullIntentLog);
                    nullIntentLog.errors.log("App receiver called with null intent");
                    return;
                }
                String action = intent.getAction();
                if (action == null) {
                    MeasurementLog nullActionLog = service.log;
                    MeasurementService.ensureInitialized(nullActionLog);
                    nullActionLog.errors.log("App receiver called with null action");
                    return;
                }
                int hashCode = action.hashCode();
                /**
                 * A hash match is only a first filter; equals then confirms the exact action
                 * string. A different action with the same hash stays unknown.
                 */
                if (hashCode != -1928239649) {
                    if (hashCode == 1279883384 && action.equals("com.google.android.gms.measurement.BATCHES_AVAILABLE")) {
                        actionKind = 1;
                    }
                } else if (action.equals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")) {
                    actionKind = 0;
                }
                /**
                 * Example: TRIGGERS_AVAILABLE sets actionKind 0 and skips this block.
                 * BATCHES_AVAILABLE sets 1 and posts task 1 on the worker. Anything else is logged
                 * as an unknown action.
                 */
                if (actionKind != 0) {
                    if (actionKind != 1) {
                        MeasurementLog unknownActionLog = service.log;
                        MeasurementService.ensureInitialized(unknownActionLog);
                        unknownActionLog.errors.log("App receiver called with unknown action");
                        return;
                    }
                    MeasurementLog batchesLog = service.log;
                    MeasurementService.ensureInitialized(batchesLog);
                    batchesLog.notices.log("[sgtm] App Receiver notified batches are available");
                    MeasurementWorker batchesWorker = service.worker;
                    MeasurementService.ensureInitialized(batchesWorker);
                    batchesWorker.post(new MeasurementTask(1, this));
                    return;
                }
                O3_2.a();
                /**
                 * Triggers are acted on only when TRIGGER_FLAG is enabled in service.config.
                 * Otherwise the broadcast is dropped with nothing logged.
                 */
                if (service.config.isEnabled(null, MeasurementFlags.TRIGGER_FLAG)) {
                    MeasurementLog triggersLog = service.log;
                    MeasurementService.ensureInitialized(triggersLog);
                    triggersLog.notices.log("App receiver notified triggers are available");
                    MeasurementWorker triggersWorker = service.worker;
                    MeasurementService.ensureInitialized(triggersWorker);
                    triggersWorker.post(new MeasurementTask(2, service));
                    return;
                }
                return;
            case 12:
                forwardToRegistered(context, intent);
                return;
            default:
                PresenceTracker tracker = (PresenceTracker) this.target;
                /**
                 * Objects.equals tolerates a null action. USER_PRESENT sets the flag and
                 * SCREEN_OFF clears it; other actions leave it as it was.
                 */
                if (Objects.equals(intent.getAction(), "android.intent.action.USER_PRESENT")) {
                    tracker.userPresent = true;
                    return;
                } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                    tracker.userPresent = false;
                    return;
                } else {
                    return;
                }

// constructors that only fix kinds 7, 8 and 11 (moved roles)

    public ActionBroadcastReceiver() {
        // Kind 7 takes the static Jt.d instance as its target instead of a passed object.
        this.kind = 7;
        this.target = Jt.d;
    }

    /**
     * Only the hq argument is stored, as the target for kind 8; the xz argument is not kept.
     */
    public ActionBroadcastReceiver(xz source, hq target) {
        this.kind = 8;
        this.target = target;
    }

    public ActionBroadcastReceiver(MeasurementService service) {
        this.kind = 11;
        this.target = service;
    }
