/* Roles of ads.SwitchRunnable that no job of the app reaches (library internals from another version); kept out of the build, unchanged. */
package ads;
import android.os.Looper;
import consent.CachedProvider;
import consent.FormComponents;
import consent.FormGraph;
import consent.FormIssue;
import consent.FormLoader;
import consent.FormRepository;
import consent.FormSettings;
import consent.FormSpec;
import factory.ProviderFactory;
import inject.InstanceProvider;
import listener.FormErrorListener;
import provide.DelegatingProvider;

import android.content.ComponentName;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.work.Worker;
import androidx.work.impl.workers.ConstraintTrackingWorker;
import com.google.android.gms.internal.ads.F1_2;
import com.google.android.gms.internal.measurement.z1_2;
import com.google.android.material.textfield.TextInputLayout;
import java.io.IOException;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;
import activity.BackActivity;
import api.ApiCallbacks;
import api.ApiRequest;
import api.ClientConnection;
import app.info.HeartBeatController;
import appbar.ToolbarBar;
import client.RemoteClient;
import consent.FormCallback;
import constraints.ConstraintsTracker;
import drag.DragTracker;
import drawable.StateDrawable;
import drawer.DrawerDragCallback;
import drawer.DrawerParams;
import fragment.DialogHost;
import fragment.FragmentRunner;
import fragment.TransitionEnd;
import future.FutureRelay;
import future.PendingResult;
import manager.WorkManagerCore;
import measure.AppInfo;
import measure.BackgroundEvent;
import measure.ConnectionTask;
import measure.ConnectorLink;
import measure.ConnectorTask;
import measure.DeferredCall;
import measure.Flags;
import measure.LifecycleTracker;
import measure.MeasureRuntime;
import measure.RuntimeLog;
import measure.RuntimeSettings;
import measure.RuntimeStore;
import measure.RuntimeUtils;
import measure.ServiceConnector;
import measure.ServiceTask;
import measure.SessionTracker;
import measure.TimedTask;
import measure.WorkerThread;
import menu.PanelMenu;
import net.CallHandle;
import rpc.PendingCall;
import scroll.AutoScroller;
import scroll.ScrollAnimator;
import spec.WorkSpecRecord;
import status.ConnectionStatus;
import support.AppSetIdStore;
import tasks.QueuedTask;
import tasks.TaskLane;
import tasks.TaskLoop;
import text.Strings;
import widget.PopupListView;
import work.FailureResult;
import work.RetryResult;
import work.WorkLog;
import work.WorkResult;

// private helper used only by kind 3 (okhttp TaskLoop)
    private final void runQueue() {
        // Drains the TaskLoop's queue on this thread. The count increment and the first nextTask
        // call share one lock on the loop, so a concurrent caller cannot take the same task
        // between them.
        QueuedTask task;
        TaskLoop loop = (TaskLoop) this.target;
        synchronized (loop) {
            loop.activeCount++;
            task = loop.nextTask();
        }
        // An empty queue ends the run at once, before the thread is renamed, so the rename and its
        // restore in finally happen only when there is work.
        if (task == null) return;
        // The thread's own name is saved here and put back in finally, whichever way the loop
        // exits: by running out of tasks, or by a task throwing.
        Thread currentThread = Thread.currentThread();
        String name = currentThread.getName();
        try {
            while (true) {
                // Each task runs under its own name, so thread dumps and logs show which task is
                // active.
                currentThread.setName(task.name);
                Logger logger = ((TaskLoop) this.target).logger;
                TaskLane lane = task.queue;
                // Timing and the starting, finished and failed log lines only happen at FINE
                // level. Otherwise start is -1 and System.nanoTime is never read.
                boolean isLoggable = logger.isLoggable(Level.FINE);
                long start;
                if (isLoggable) {
                    start = System.nanoTime();
                    z1_2.a(logger, task, lane, "starting");
                } else {
                    start = -1L;
                }
                long delay;
                try {
                    // runOnce returns a delay that is handed to afterRun, which takes it together
                    // with the task. A throw is logged, if enabled, and rethrown to the outer
                    // catch.
                    delay = task.runOnce();
                } catch (Throwable th) {
                    if (isLoggable) {
                        z1_2.a(logger, task, lane, "failed a run in " +
                                z1_2.g(System.nanoTime() - start));
                    }
                    throw th;
                }
                if (isLoggable) {
                    z1_2.a(logger, task, lane, "finished run in " +
                            z1_2.g(System.nanoTime() - start));
                }
                TaskLoop loop2 = (TaskLoop) this.target;
                synchronized (loop2) {
                    // Reporting the finished run and fetching the next task happen under one lock,
                    // so the loop's bookkeeping and the queue are read in a consistent state.
                    TaskLoop.afterRun(loop2, task, delay, true);
                    task = loop2.nextTask();
                }
                if (task == null) return;
            }
        } catch (Throwable th2) {
            // A task that threw is reported to afterRun with delay -1 and false, in place of its
            // returned delay and true. The throwable is then rethrown to the caller of run.
            TaskLoop loop3 = (TaskLoop) this.target;
            synchronized (loop3) {
                TaskLoop.afterRun(loop3, task, -1L, false);
            }
            throw th2;
        } finally {
            currentThread.setName(name);
        }
    }


// private helper used only by kind 15 (WorkManager ConstraintTrackingWorker)
    private final void delegateToWorker() {
        // Runs the worker named in the input data only when its constraints hold now. Every path
        // ends by completing worker.t with a failure, a retry, or the delegate's own future.
        ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.target;
        String className =
                worker.getInputData().b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
        // A missing or empty class name cannot be built, so the job fails at once without calling
        // the worker factory.
        if (TextUtils.isEmpty(className)) {
            WorkLog.get().logError(ConstraintTrackingWorker.B, "No worker to delegate to.");
            worker.t.i(new FailureResult());
            return;
        }
        // The delegate comes from the worker factory, using the stored class name and worker.h. A
        // null result means no worker could be made for that name, and the job fails.
        worker.A = worker.getWorkerFactory()
                .a(worker.getApplicationContext(), className, worker.h);
        if (worker.A == null) {
            WorkLog.get().logDebug(ConstraintTrackingWorker.B, "No worker to delegate to.");
            worker.t.i(new FailureResult());
            return;
        }
        // The work spec is looked up by this worker's id string. Without a spec there are no
        // constraints to check, so the job fails.
        WorkSpecRecord spec = WorkManagerCore.getInstance(worker.getApplicationContext()).database.specDao()
                .find(worker.getId().toString());
        if (spec == null) {
            worker.t.i(new FailureResult());
            return;
        }
        ConstraintsTracker tracker =
                new ConstraintsTracker(worker.getApplicationContext(), worker.getTaskExecutor(), worker);
        // The tracker is given only this one spec, so the check on the next line covers just this
        // worker's constraints.
        tracker.replace(Collections.singletonList(spec));
        // Unmet constraints give a retry, not a failure, so the job can run again later.
        if (!tracker.areAllConstraintsMet(worker.getId().toString())) {
            WorkLog.get()
                    .logDebug(ConstraintTrackingWorker.B,
                            Strings.wrap("Constraints not met for delegate ", className,
                                    ". Requesting retry."));
            worker.t.i(new RetryResult());
            return;
        }
        WorkLog.get().logDebug(ConstraintTrackingWorker.B,
                Strings.concat("Constraints met for delegate ", className));
        try {
            // The delegate's future is relayed to this worker on the background executor. Its
            // outcome becomes this worker's outcome.
            PendingResult future = worker.A.startWork();
            future.addListener(new FutureRelay(worker, future, 18, false),
                    worker.getBackgroundExecutor());
        } catch (Throwable th) {
            WorkLog.get().logFailure(ConstraintTrackingWorker.B,
                    Strings.wrap("Delegated worker ", className, " threw exception in startWork."),
                    th);
            // When startWork throws, the flag s is read under lock q. If s is set the job is
            // retried, otherwise it fails.
            synchronized (worker.q) {
                if (worker.s) {
                    WorkLog.get().logDebug(ConstraintTrackingWorker.B, "Constraints were unmet, Retrying.");
                    worker.t.i(new RetryResult());
                } else {
                    worker.t.i(new FailureResult());
                }
            }
        }
    }


// run(), switch (kind): okhttp TaskLoop
            case 3:
                runQueue();
                return;

// run(), switch (kind): WorkManager Worker
            case 5: {
                Worker worker = (Worker) this.target;
                try {
                    // The result of doWork completes h through i. Any throwable, including an
                    // unchecked one, goes to j, so h is settled on both paths.
                    WorkResult result = worker.doWork();
                    worker.h.i(result);
                } catch (Throwable th) {
                    worker.h.j(th);
                }
                return;
            }

// run(), switch (kind): Rpc, material TextInputLayout, Google API client, list auto-scroll, drag, WorkManager, back dispatch, app set ID, drawer, consent form
            case 7: {
                IOException iOException = new IOException("TIMEOUT");
                // The call is failed with a TIMEOUT IOException. The warning is logged only when
                // tryFail returns true.
                if (((PendingCall) this.target).tryFail(iOException)) {
                    Log.w("Rpc", "No response");
                }
                return;
            }
            case 8: {
                // Clicks the icon view c.q on the text input layout. jumpDrawablesToCurrentState
                // then ends any drawable transitions right away, so the new state shows without
                // animating.
                View focusIcon = ((TextInputLayout) this.target).c.q;
                focusIcon.performClick();
                focusIcon.jumpDrawablesToCurrentState();
                return;
            }
            case 9:
                ((ClientConnection) this.target).refresh();
                return;
            case 10: {
                ClientConnection connection = (ClientConnection) ((HeartBeatController) this.target).connection;
                RemoteClient client = connection.client;
                // The disconnect reason is the client's class name followed by the signed-out
                // text.
                client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            }
            case 11:
                ((ApiCallbacks) this.target).listener.onFailure(new ConnectionStatus(4));
                return;
            case 12:
                throw null;
            case 13: {
                // Auto-scrolls the list one animation frame at a time. The runnable reposts itself
                // on the target view while scrolling continues.
                AutoScroller scroller = (AutoScroller) this.target;
                PopupListView targetView = scroller.targetView;
                ScrollAnimator animator = scroller.animator;
                if (scroller.animating) {
                    // needsReset restarts the animator clock. start and last time become now, stop
                    // time becomes -1 (not stopped), and stopValue becomes 0.5.
                    if (scroller.needsReset) {
                        scroller.needsReset = false;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        animator.startTime = currentAnimationTimeMillis;
                        animator.stopTime = -1L;
                        animator.lastTime = currentAnimationTimeMillis;
                        animator.stopValue = 0.5f;
                    }
                    // Scrolling goes on while the animator has not been stopped, or is still
                    // within rampDownDuration after its stop time, and only while shouldAnimate
                    // agrees. Otherwise animating is cleared.
                    if ((animator.stopTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= animator.stopTime +
                            ((long) animator.rampDownDuration)) && scroller.shouldAnimate()) {
                        // Before the first scroll step a cancel MotionEvent (action 3) is sent
                        // once to the target view, so it drops any touch gesture it was tracking.
                        // The event is recycled after use.
                        if (scroller.needsCancel) {
                            scroller.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            targetView.onTouchEvent(obtain);
                            obtain.recycle();
                        }
                        // A lastTime of 0 means the animator was never started, so no elapsed time
                        // can be measured.
                        if (animator.lastTime == 0) {
                            throw new RuntimeException(
                                    "Cannot compute scroll delta before calling start()");
                        }
                        long currentAnimationTimeMillis2 = AnimationUtils.currentAnimationTimeMillis();
                        float value = animator.getValueAt(currentAnimationTimeMillis2);
                        // Elapsed time is counted from the previous frame, and lastTime moves to
                        // now so the next frame measures only its own interval.
                        long elapsed = currentAnimationTimeMillis2 - animator.lastTime;
                        animator.lastTime = currentAnimationTimeMillis2;
                        // The factor 4v(1-v) is 0 at v=0 and v=1 and peaks at 1 when v=0.5. For
                        // example, v=0.5, elapsed=16 and velocity=0.5 give 1*16*0.5 = 8. The float
                        // is then truncated to int.
                        int delta = (int) ((((((-4.0f) * value) * value) + (4.0f * value)) * elapsed) * animator.velocity);
                        scroller.listView.scrollListBy(delta);
                        // Reposting on the animation callback runs this case again next frame. The
                        // return skips clearing animating.
                        targetView.postOnAnimation(this);
                        return;
                    }
                    scroller.animating = false;
                }
                return;
            }
            case 14:
                ((DragTracker) this.target).setState(0);
                return;
            case 15:
                delegateToWorker();
                return;
            case 16:
                try {
                    // Runs the back dispatch. Two known exceptions are swallowed only when their
                    // message matches the exact text; any other exception of those types is
                    // rethrown.
                    BackActivity.dispatchBack((BackActivity) this.target);
                    return;
                } catch (IllegalStateException e2) {
                    if (!TextUtils.equals(e2.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e2;
                    }
                    return;
                } catch (NullPointerException e3) {
                    if (!TextUtils.equals(e3.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e3;
                    }
                    return;
                }
            case 17: {
                // Checks whether the app set ID has expired. A missing last-used time (-1) gives
                // an expiry of -1, and the method returns without clearing anything.
                Context context = (Context) ((AppSetIdStore) this.target).context;
                long lastUsed = AppSetIdStore.getPrefs(context).getLong("app_set_id_last_used_time", -1);
                // The ID expires 390 days after it was last used.
                long expiry = lastUsed != -1 ? lastUsed + 33696000000L : -1L;
                // Clears the ID only when the current time is past the expiry. For example,
                // lastUsed=1000 gives expiry 1000+33696000000, so the ID is kept until that
                // millisecond has passed.
                if (!(expiry != -1 && System.currentTimeMillis() > expiry)) return;
                // commit writes synchronously and returns false on failure. A failure here is only
                // logged, and the second removal is still attempted.
                if (!AppSetIdStore.getPrefs(context).edit().remove("app_set_id").commit()) {
                    Log.e("AppSet", "Failed to clear app set ID generated for App "
                            .concat(String.valueOf(context.getPackageName())));
                }
                // The last-used time is removed from the app_set_id_storage preferences with
                // commit, and a failure is logged in the same way.
                if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit()) {
                    Log.e("AppSet", "Failed to clear app set ID last used time for App "
                            .concat(String.valueOf(context.getPackageName())));
                }
                return;
            }
            case 18: {
                // Lets a drawer peek in from its edge. The drawer settles edgeSize pixels into
                // view when it lies further out than that.
                DrawerDragCallback dragCallback = (DrawerDragCallback) this.target;
                DrawerLayout drawerLayout = dragCallback.drawer;
                int edgeSize = dragCallback.dragHelper.edgeSize;
                int gravity = dragCallback.gravity;
                // Gravity 3 is Gravity.LEFT. Any other value is handled as the right-hand drawer,
                // gravity 5 (Gravity.RIGHT).
                boolean leftEdge = gravity == 3;
                View view;
                int left;
                if (leftEdge) {
                    view = drawerLayout.d(3);
                    // Left drawer: its target left is -width + edgeSize. For example, width 300
                    // and edge 20 give -280, so a drawer hidden at -300 moves 20 px into view.
                    int width = view != null ? -view.getWidth() : 0;
                    left = width + edgeSize;
                } else {
                    view = drawerLayout.d(5);
                    // Right drawer: the target is the layout width minus edgeSize. For example,
                    // 1080 - 20 = 1060, so a drawer whose left is above 1060 settles to 1060.
                    left = drawerLayout.getWidth() - edgeSize;
                }
                // Acts only when a drawer exists on that side and sits further out than the peek
                // position. A drawer already at or inside it is left alone.
                if (view != null && ((leftEdge && view.getLeft() < left) || (!leftEdge && view.getLeft() > left))) {
                    // Continues only when drawerLayout.g returns 0 for this drawer.
                    if (drawerLayout.g(view) == 0) {
                        DrawerParams params = (DrawerParams) view.getLayoutParams();
                        dragCallback.dragHelper.settleAt(view, left, view.getTop());
                        params.peeking = true;
                        drawerLayout.invalidate();
                        // The drawer on the opposite side, if present, is passed to b with true.
                        View other = drawerLayout.d(gravity == 3 ? 5 : 3);
                        if (other != null) {
                            drawerLayout.b(other, true);
                        }
                        // A cancel event (action 3) is dispatched once to every child, so their
                        // touch handling stops. N is then set, so later peeks skip it while N
                        // stays true.
                        if (!drawerLayout.N) {
                            long uptimeMillis2 = SystemClock.uptimeMillis();
                            MotionEvent obtain2 = MotionEvent.obtain(uptimeMillis2, uptimeMillis2, 3, 0.0f, 0.0f, 0);
                            int childCount = drawerLayout.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                drawerLayout.getChildAt(i).dispatchTouchEvent(obtain2);
                            }
                            obtain2.recycle();
                            drawerLayout.N = true;
                        }
                    }
                }
                return;
            }
            case 19: {
                FormIssue issue = new FormIssue(4, "Web view timed out.");
                // getAndSet(null) takes the pending callback and clears it in one step, so the
                // timeout failure reaches a callback at most once. The timeout does nothing if the
                // callback was already taken.
                FormCallback formCallback = (FormCallback) ((FormLoader) this.target).pendingCallback.getAndSet(null);
                if (formCallback != null) {
                    formCallback.onFailure(issue.toError());
                }
                return;
            }

// run(), switch (kind): appcompat toolbar, fragment internals, drawable, measurement (the default branch was this measurement body)
            case 21: {
                ToolbarBar toolbarBar = (ToolbarBar) this.target;
                Window.Callback callback = toolbarBar.windowCallback;
                Menu menu = toolbarBar.getMenu();
                // Only a PanelMenu can pause its updates. For any other Menu the pause and resume
                // steps are skipped.
                PanelMenu panelMenu = menu instanceof PanelMenu ? (PanelMenu) menu : null;
                if (panelMenu != null) {
                    panelMenu.pauseUpdates();
                }
                try {
                    menu.clear();
                    // The menu is cleared and rebuilt through the window callback. Because of the
                    // short-circuit, onPreparePanel runs only when onCreatePanelMenu returns true.
                    // If either returns false, the menu is left empty.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                    return;
                } finally {
                    // Resuming in finally restores updates even when a callback throws.
                    if (panelMenu != null) panelMenu.resumeUpdates();
                }
            }
            case 22: {
                TransitionEnd transitionEnd = (TransitionEnd) this.target;
                // Finishes the view's transition in its container, then tells the effect it is
                // complete.
                transitionEnd.container.endViewTransition(transitionEnd.view);
                transitionEnd.effect.complete();
                return;
            }
            case 23: {
                DialogHost dialogHost = (DialogHost) this.target;
                // Passes the stored dialog to its dismiss listener.
                dialogHost.dismissListener.onDismiss(dialogHost.dialog);
                return;
            }
            case 24:
                ((FragmentRunner) this.target).executePending(true);
                return;
            case 25: {
                StateDrawable stateDrawable = (StateDrawable) this.target;
                // Updates the drawable with true, then invalidateSelf asks for a redraw so the new
                // state is drawn.
                stateDrawable.update(true);
                stateDrawable.invalidateSelf();
                return;
            }
            case 26:
                ((DeferredCall) this.target).target.execute();
                return;
            case 27: {
                ServiceConnector connector = ((ConnectorLink) this.target).connector;
                // Disconnects from the measurement service component, named by the measurement
                // runtime's context.
                connector.disconnect(new ComponentName(((MeasureRuntime) connector.runtime).context, "com.google.android.gms.measurement.AppMeasurementService"));
                return;
            }
            case 28: {
                ServiceConnector connector = ((ConnectorLink) ((ConnectionTask) this.target).link).connector;
                WorkerThread workerThread = ((MeasureRuntime) connector.runtime).worker;
                // The worker thread must be initialized before a task is posted to it.
                MeasureRuntime.requireInitialized(workerThread);
                // Posts a ConnectorTask for this connector, of type 0, to the runtime's worker
                // thread.
                workerThread.post(new ConnectorTask(connector, 0));
                return;
            }
            default: {
                // Records that the app went to the background. Each runtime part is checked with
                // its require method before use.
                BackgroundEvent event = (BackgroundEvent) this.target;
                SessionTracker tracker = (SessionTracker) event.owner.session;
                tracker.checkThread();
                MeasureRuntime runtime = (MeasureRuntime) tracker.runtime;
                RuntimeLog log = runtime.log;
                Context context = runtime.context;
                MeasureRuntime.requireInitialized(log);
                log.info.write("Application going to the background");
                RuntimeStore store = runtime.store;
                MeasureRuntime.requireReady(store);
                // The backgrounded flag in the store and the tracker's inBackground field are both
                // set before any timer or upload work.
                store.backgrounded.set(true);
                tracker.checkThread();
                tracker.inBackground = true;
                RuntimeSettings settings = runtime.settings;
                // When settings are not deferred, the timer gets the event's elapsed time through
                // a, and its TimedTask is then cancelled.
                if (!settings.isDeferred()) {
                    long elapsed = event.elapsedMillis;
                    F1_2 timer = tracker.timer;
                    timer.a(false, false, elapsed);
                    ((TimedTask) timer.c).cancel();
                }
                long timestamp = event.timestampMillis;
                MeasureRuntime.requireInitialized(log);
                log.debug.writeValue("Application backgrounded at: timestamp_millis", Long.valueOf(timestamp));
                LifecycleTracker lifecycle = runtime.lifecycle;
                MeasureRuntime.requireActive(lifecycle);
                lifecycle.checkThread();
                MeasureRuntime lifecycleRuntime = (MeasureRuntime) lifecycle.runtime;
                lifecycle.checkInitialized();
                ServiceConnector connector = lifecycleRuntime.service();
                connector.checkThread();
                connector.checkInitialized();
                // Older remote services do not take the app info.
                sendAppInfo: {
                    if (connector.isRemote()) {
                        RuntimeUtils utils = ((MeasureRuntime) connector.runtime).utils;
                        MeasureRuntime.requireReady(utils);
                        // Remote services reporting a version below 242600 skip the app-info block
                        // entirely. Local connectors always send it.
                        if (utils.getVersion() < 242600) {
                            break sendAppInfo;
                        }
                    }
                    ServiceConnector connector2 = lifecycleRuntime.service();
                    connector2.checkThread();
                    connector2.checkInitialized();
                    AppInfo appInfo = connector2.buildAppInfo(true);
                    // App info, built with true, is queued to the service as a ServiceTask of type
                    // 2.
                    connector2.enqueue(new ServiceTask(connector2, appInfo, 2));
                }
                // A batch upload is scheduled only when the upload flag is enabled.
                if (settings.isEnabled(null, Flags.UPLOAD_ENABLED)) {
                    RuntimeUtils utils = runtime.utils;
                    MeasureRuntime.requireReady(utils);
                    long latency;
                    // A package matching the flag source gets a fixed 1000 ms latency. Every other
                    // package uses its configured UPLOAD_DELAY value.
                    if (utils.matches(context.getPackageName(), settings.flagSource)) {
                        latency = 1000;
                    } else {
                        latency = settings.getLong(context.getPackageName(), Flags.UPLOAD_DELAY);
                    }
                    MeasureRuntime.requireInitialized(log);
                    log.verbose.writeValue("[sgtm] Scheduling batch upload with minimum latency in millis", Long.valueOf(latency));
                    // The uploader must be set before scheduling with the chosen latency.
                    MeasureRuntime.requireSet(runtime.uploader);
                    runtime.uploader.schedule(latency);
                }
                return;
            }

// constructors that only fix kinds 12 and 26 (moved roles)

    public SwitchRunnable(ApiRequest request, CallHandle call) {
        // Builds a kind 12 runnable whose target is the call handle.
        this.kind = 12;
        this.target = call;
    }

    public SwitchRunnable(DeferredCall call, boolean flag) {
        // Builds a kind 26 runnable whose target is the deferred call. Running it invokes execute
        // on that call's target.
        this.kind = 26;
        this.target = call;
    }

// case 20 (consent SDK privacy form loading; nothing builds kind 20)
            case 20: {
                MainActivity mainActivity = ((ExitAppCallback) this.target).activity;
                // Nothing is loaded unless the consent cache already holds a current form.
                if (mainActivity.consentManager.cache.currentForm.get() != null) {
                    FormReadyListener readyListener = new FormReadyListener(mainActivity);
                    FormErrorListener errorListener = new FormErrorListener(4);
                    FormRepository repository =
                            (FormRepository) ((CachedProvider) FormGraph.from(mainActivity).repositoryProvider).get();
                    // The form must be built on the main thread. Any other thread gets an
                    // IllegalStateException before the loaded spec is read.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        throw new IllegalStateException("Method must be call on main thread.");
                    }
                    FormSpec spec = (FormSpec) repository.loadedSpec.get();
                    if (spec == null) {
                        new FormIssue(3, "No available form can be built.").toError();
                    } else {
                        FormComponents components = (FormComponents) repository.componentsProvider.get();
                        FormGraph graph = components.graph;
                        InstanceProvider appHolder = (InstanceProvider) graph.appHolder;
                        CachedProvider appProvider = CachedProvider.of(new MultiProvider(14, appHolder));
                        InstanceProvider specHolder = new InstanceProvider(spec);
                        // loaderProvider is handed to the view factory before it has a delegate.
                        // This breaks the cycle between the form provider and the view factory
                        // that depends on it.
                        DelegatingProvider loaderProvider = new DelegatingProvider(16, false);
                        InstanceProvider appHolder2 = (InstanceProvider) graph.appHolder;
                        CachedProvider settingsProvider = (CachedProvider) graph.settingsProvider;
                        FormSettings settings = (FormSettings) graph.settings;
                        CachedProvider executorProvider = (CachedProvider) graph.executorProvider;
                        ProviderFactory viewFactory = new ProviderFactory(appHolder2, appProvider, settingsProvider,
                                settings, loaderProvider, executorProvider, 4);
                        DialogBuilder viewBuilder = new DialogBuilder(appProvider, 18, viewFactory);
                        CachedProvider loaderSource = (CachedProvider) graph.loaderProvider;
                        CachedProvider formProvider = CachedProvider.of(new ProviderFactory(appHolder2, loaderSource,
                                appProvider, executorProvider, specHolder, viewBuilder, 3));
                        // The delegate may only be set once.
                        if (loaderProvider.delegate != null) {
                            throw new IllegalStateException();
                        }
                        // The delegate is set only after formProvider exists. The get call then
                        // resolves through it to the FormLoader, which loads the form and reports
                        // to the two listeners.
                        loaderProvider.delegate = formProvider;
                        ((FormLoader) loaderProvider.get()).load(readyListener, errorListener);
                    }
                }
                return;
            }
