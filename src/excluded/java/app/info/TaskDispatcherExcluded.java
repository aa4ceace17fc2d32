/* Roles of app.info.TaskDispatcher that no job of the app reaches (library internals from another version); kept out of the build, unchanged. */
package app.info;

import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import builders.EventBuilder;
import collection.CompactMap;
import com.google.android.gms.internal.measurement.d2_2;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.firebase.FirebaseCommonRegistrar;
import com.belnono.sshtunnel.MainActivity;
import components.ComponentSpec;
import core.DependencyContainer;
import core.IntentReceiver;
import core.RequestRegistry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import metrics.DropReason;
import model.Priority;
import review.ReviewFlowData;
import review.ReviewFlowInfo;
import review.ReviewResultReceiver;
import runtime.TransportContext;
import shared.TransportContextBuilder;
import store.EventMetadata;
import store.EventStore;
import store.MetricsStore;
import store.StoreConfig;
import store.StoredEvent;
import tasks.Task;
import tasks.TaskSource;
import upload.Uploader;

// apply(Object) (DatabaseFunction: transport EventStore batch load with metadata)
    @Override
    public Object apply(Object database) {
        // Up to config.loadBatchSize events are loaded for the requested context first, the
        // remaining room is filled from the same backend at the other priorities, and metadata
        // rows are then merged into each loaded event.
        EventStore dao = (EventStore) this.owner;
        TransportContext event = (TransportContext) this.payload;
        SQLiteDatabase sqlite = (SQLiteDatabase) database;
        StoreConfig config = dao.config;
        ArrayList results = dao.loadEvents(sqlite, event, config.loadBatchSize);
        // Priorities are visited in Priority.values() order, and the requested one is skipped
        // because it is already loaded. Example: with a batch size of 100 and 70 events already
        // loaded, the next priority may add at most 30; if it adds all 30, remaining becomes 0 and
        // the loop stops.
        for (Priority p : Priority.values()) {
            if (p != event.priority) {
                int remaining = config.loadBatchSize - results.size();
                if (remaining <= 0) {
                    break;
                }
                TransportContextBuilder builder = TransportContext.builder();
                builder.setBackendName(event.backendName);
                if (p == null) {
                    throw new NullPointerException("Null priority");
                }
                builder.priority = p;
                // Each sibling context copies the backend name and extras of the requested one, so
                // it differs from it only in priority.
                builder.extras = event.extras;
                results.addAll(dao.loadEvents(sqlite, builder.build(), remaining));
            }
        }
        HashMap eventsWithMetadata = new HashMap();
        // Builds the WHERE clause by joining the loaded ids with commas and no trailing comma. For
        // example, ids 4 and 9 give "event_id IN (4,9)".
        StringBuilder builder2 = new StringBuilder("event_id IN (");
        for (int i = 0; i < results.size(); i++) {
            builder2.append(((StoredEvent) results.get(i)).id);
            if (i < results.size() - 1) {
                builder2.append(',');
            }
        }
        builder2.append(')');
        String query = "event_metadata";
        String[] columns = new String[]{"event_id", "name", "value"};
        String selection = builder2.toString();
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = null;
        // The ids are written directly into the selection string, so no selection arguments are
        // passed.
        Cursor cursor = sqlite.query(query, columns, selection, selectionArgs, groupBy, having, orderBy);
        // The finally block closes the cursor even when reading a row throws.
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                // Metadata rows are grouped by event id, one HashSet per id, created the first
                // time that id appears.
                Set metaSet = (Set) eventsWithMetadata.get(eventId);
                if (metaSet == null) {
                    metaSet = new HashSet();
                    eventsWithMetadata.put(eventId, metaSet);
                }
                EventMetadata metadata = new EventMetadata(cursor.getString(1), cursor.getString(2));
                metaSet.add(metadata);
            }
        } finally {
            cursor.close();
        }
        // ListIterator.set replaces each event in place, so the batch order is preserved; events
        // that have no metadata rows are left untouched.
        ListIterator iterator = results.listIterator();
        while (iterator.hasNext()) {
            StoredEvent stored = (StoredEvent) iterator.next();
            long eventId = stored.id;
            if (!eventsWithMetadata.containsKey(eventId)) {
                continue;
            }
            EventBuilder metaBuilder = stored.event.toBuilder();
            for (Object item : (Set) eventsWithMetadata.get(eventId)) {
                EventMetadata meta = (EventMetadata) item;
                metaBuilder.addMetadata(meta.key, meta.value);
            }
            // The replacement keeps the same id and context, and only the event is rebuilt with
            // its metadata added.
            iterator.set(new StoredEvent(eventId, stored.context, metaBuilder.build()));
        }
        return results;
    }


// execute() kind 6 and default (CriticalSection: transport Uploader delete / dropped-event counters)
    @Override
    public Object execute() {
        // Kind 6 deletes the given events, and every other kind records dropped-event counts.
        switch (this.kind) {
            case 6: {
                Uploader store = (Uploader) this.owner;
                Iterable events = (Iterable) this.payload;
                EventStore dao = (EventStore) store.eventStore;
                // With an empty payload no DELETE statement is compiled or executed.
                if (events.iterator().hasNext()) {
                    String rawStatement = "DELETE FROM events WHERE _id in " + EventStore.joinIds(events);
                    dao.getDatabase().compileStatement(rawStatement)
                        .execute();
                }
                return null;
            }
            default: {
                Uploader store = (Uploader) this.owner;
                HashMap counters = (HashMap) this.payload;
                // Each payload entry maps a key to an Integer count, which is widened to long and
                // recorded with the INVALID_PAYLOD reason; a non-Integer value would fail the
                // cast.
                for (Object item : counters.entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    MetricsStore metrics = store.metricsStore;
                    long count = ((Integer) entry.getValue()).intValue();
                    String key = (String) entry.getKey();
                    ((EventStore) metrics).recordDroppedEvent(count, DropReason.INVALID_PAYLOD, key);
                }
                return null;
            }
        }
    }


// onComplete(Task) kind 3 (Play Core in-app review flow) and default (IntentReceiver, Firebase intent service finish)
    @Override
    public void onComplete(Task task) {
        Task result;
        ReviewFlowData flowData;
        switch (this.kind) {
            // A failed task returns at once and gets no listener. On success, a no-op flow yields
            // the task from d2_2.t(null); otherwise the wrapper activity is started and the result
            // is the TaskSource task that was handed to the ReviewResultReceiver.
            case 3:
                Activity activity = (MainActivity) this.owner;
                DialogBuilder builder = (DialogBuilder) this.payload;
                if (task.isSuccessful()) {
                    flowData = (ReviewFlowData) (ReviewFlowInfo) task.getResult();
                    if (flowData.noOp) {
                        result = d2_2.t(null);
                    } else {
                        Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                        intent.putExtra("confirmation_intent", flowData.confirmationIntent);
                        // The activity's current system UI visibility flags are passed to the
                        // wrapper activity as window_flags.
                        intent.putExtra(
                            "window_flags",
                            activity.getWindow()
                                .getDecorView()
                                .getWindowSystemUiVisibility()
                        );
                        TaskSource taskSource = new TaskSource();
                        intent.putExtra(
                            "result_receiver",
                            new ReviewResultReceiver(
                                (Handler) builder.handler,
                                taskSource
                            )
                        );
                        activity.startActivity(intent);
                        result = taskSource.task;
                    }
                    // Whichever task was chosen, a TransportCallbacks of kind 6 is attached as its
                    // completion listener.
                    result.addCompleteListener(new TransportCallbacks(6));
                }
                return;
            // This branch hands the stored Intent to the owner's handle without looking at the
            // task or its result.
            default:
                ((IntentReceiver) this.owner).handle((Intent) this.payload);
                return;
        }
    }


// constructor kind 10 and then(Task) (Continuation: RequestRegistry pending-request removal)
    public TaskDispatcher(RequestRegistry registry, String tag) {
        // In this role the registry goes in payload and the tag in owner, and then reads them back
        // from those same fields.
        this.kind = 10;
        this.payload = registry;
        this.owner = tag;
    }

    @Override
    public Object then(Task task) {
        RequestRegistry registry = (RequestRegistry) this.payload;
        String tag = (String) this.owner;
        // The removal runs under the registry's monitor, and the incoming task is returned
        // unchanged, so the continuation passes on the original result.
        synchronized (registry) {
            ((CompactMap) registry.pendingRequests).remove(tag);
            return task;
        }
    }


// create(DependencyContainer) kind 0 (Firebase LibraryVersion component) and default (Firebase ComponentSpec traced factory)

    @Override
    public Object create(DependencyContainer container) {
        String name;
        String str;
        switch (this.kind) {
            // Case 0 picks a value according to callbacks.kind. Kind 16 gives the target SDK, kind
            // 17 the min SDK, kind 18 a device type, and any other kind the installer package
            // mapped by FirebaseCommonRegistrar.a. An empty string stands for unavailable.
            case 0:
                name = (String) this.owner;
                TransportCallbacks callbacks = (TransportCallbacks) this.payload;
                Context context = (Context) container.get(Context.class);
                switch (callbacks.kind) {
                    case 16: {
                        ApplicationInfo info = context.getApplicationInfo();
                        if (info != null) {
                            str = String.valueOf(info.targetSdkVersion);
                        } else {
                            str = "";
                        }
                        break;
                    }
                    case 17: {
                        ApplicationInfo info = context.getApplicationInfo();
                        // ApplicationInfo.minSdkVersion exists only from API 24, so older devices
                        // get an empty string.
                        if (info == null || Build.VERSION.SDK_INT < 24) {
                            str = "";
                        } else {
                            str = String.valueOf(info.minSdkVersion);
                        }
                        break;
                    }
                    case 18: {
                        int sdk = Build.VERSION.SDK_INT;
                        // The feature checks run in a fixed order and the first match wins. For
                        // example, a device that reports the television feature yields "tv" even
                        // if it also reports another feature.
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            str = "tv";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            str = "watch";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            str = "auto";
                        } else if (sdk >= 26 &&
                            context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            str = "embedded";
                        } else {
                            str = "";
                        }
                        break;
                    }
                    default: {
                        String pkg = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        if (pkg != null) {
                            str = FirebaseCommonRegistrar.a(pkg);
                        } else {
                            str = "";
                        }
                        break;
                    }
                }
                return new LibraryVersion(name, str);
            default:
                str = (String) this.owner;
                ComponentSpec component = (ComponentSpec) this.payload;
                // The factory call is wrapped in a trace section named by the owner string, and
                // the finally block ends that section even when the factory throws, which keeps
                // begin and end paired.
                try {
                    Trace.beginSection(str);
                    return component.factory.create(container);
                } finally {
                    Trace.endSection();
                }
        }
    }
