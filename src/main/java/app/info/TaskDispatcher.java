package app.info;

import app.ui.export.ExportCallback;
import app.ui.export.ExportDialog;
import app.util.UpdateParser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.widget.Toast;

import builders.EventBuilder;

import collection.CompactMap;

import com.google.android.gms.internal.measurement.d2_2;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.firebase.FirebaseCommonRegistrar;
import com.belnono.sshtunnel.MainActivity;
import com.belnono.sshtunnel.util.CustomEditText;

import components.ComponentSpec;
import components.InstanceFactory;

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

import org.json.JSONException;

import review.ReviewFlowData;
import review.ReviewFlowInfo;
import review.ReviewResultReceiver;

import runtime.TransportContext;

import shared.DialogBuilder;
import shared.TransportContextBuilder;

import store.DatabaseFunction;
import store.EventMetadata;
import store.EventStore;
import store.MetricsStore;
import store.StoreConfig;
import store.StoredEvent;

import sync.CriticalSection;

import tasks.CompleteListener;
import tasks.Continuation;
import tasks.Task;
import tasks.TaskSource;

import upload.Uploader;

/**
 * Each method branches on kind, and owner and payload are cast to whatever that branch expects.
 */
public final class TaskDispatcher implements InstanceFactory, CompleteListener, ExportCallback, CriticalSection, DatabaseFunction, Continuation {

    public final int kind;
    public final Object owner;
    public final Object payload;

    public TaskDispatcher(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public Object apply(Object database) {
        EventStore dao = (EventStore) this.owner;
        TransportContext event = (TransportContext) this.payload;
        SQLiteDatabase sqlite = (SQLiteDatabase) database;
        StoreConfig config = dao.config;
        // Events of the context's own priority are loaded first. Other priorities for the same
        // backend and extras only fill the rest of the batch.
        ArrayList results = dao.loadEvents(sqlite, event, config.loadBatchSize);
        for (Priority p : Priority.values()) {
            if (p != event.priority) {
                // For example, with a batch size of 100 and 70 already loaded, the next priority
                // may add at most 30. The loop stops once nothing remains.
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
                builder.extras = event.extras;
                results.addAll(dao.loadEvents(sqlite, builder.build(), remaining));
            }
        }
        HashMap eventsWithMetadata = new HashMap();
        // Builds a clause such as "event_id IN (3,7,9)" from the loaded event ids, comma-separated
        // with no trailing comma.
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
        Cursor cursor = sqlite.query(query, columns, selection, selectionArgs, groupBy, having, orderBy);
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                // Metadata rows are grouped per event id, so one query serves every loaded event.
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
        ListIterator iterator = results.listIterator();
        while (iterator.hasNext()) {
            StoredEvent stored = (StoredEvent) iterator.next();
            long eventId = stored.id;
            // Events without metadata are left as loaded. Those with metadata are replaced in
            // place, so list order is kept.
            if (!eventsWithMetadata.containsKey(eventId)) {
                continue;
            }
            EventBuilder metaBuilder = stored.event.toBuilder();
            for (Object item : (Set) eventsWithMetadata.get(eventId)) {
                EventMetadata meta = (EventMetadata) item;
                metaBuilder.addMetadata(meta.key, meta.value);
            }
            iterator.set(new StoredEvent(eventId, stored.context, metaBuilder.build()));
        }
        return results;
    }

    @Override
    public Object execute() {
        switch (this.kind) {
            case 6: {
                Uploader store = (Uploader) this.owner;
                Iterable events = (Iterable) this.payload;
                EventStore dao = (EventStore) store.eventStore;
                // An empty collection skips the DELETE entirely.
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
                for (Object item : counters.entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    MetricsStore metrics = store.metricsStore;
                    // Each Integer count is widened to long and recorded per key as dropped for an
                    // invalid payload.
                    long count = ((Integer) entry.getValue()).intValue();
                    String key = (String) entry.getKey();
                    ((EventStore) metrics).recordDroppedEvent(count, DropReason.INVALID_PAYLOD, key);
                }
                return null;
            }
        }
    }

    @Override
    public void onComplete(Task task) {
        Task result;
        ReviewFlowData flowData;
        switch (this.kind) {
            case 3:
                Activity activity = (MainActivity) this.owner;
                DialogBuilder builder = (DialogBuilder) this.payload;
                // A failed task does nothing. A no-op flow completes at once with a null result.
                // Otherwise the wrapper activity is launched, and its result arrives through the
                // receiver on the builder's handler.
                if (task.isSuccessful()) {
                    flowData = (ReviewFlowData) (ReviewFlowInfo) task.getResult();
                    if (flowData.noOp) {
                        result = d2_2.t(null);
                    } else {
                        Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                        intent.putExtra("confirmation_intent", flowData.confirmationIntent);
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
                    result.addCompleteListener(new TransportCallbacks(6));
                }
                return;
            default:
                ((IntentReceiver) this.owner).handle((Intent) this.payload);
                return;
        }
    }

    /**
     * This constructor always sets kind 10 and stores the tag in owner and the registry in
     * payload, the reverse of the other constructor's layout.
     */
    public TaskDispatcher(RequestRegistry registry, String tag) {
        this.kind = 10;
        this.payload = registry;
        this.owner = tag;
    }

    @Override
    public Object then(Task task) {
        RequestRegistry registry = (RequestRegistry) this.payload;
        String tag = (String) this.owner;
        // The pending entry is removed under the registry's lock. The same task is returned, so
        // later continuations see its original result.
        synchronized (registry) {
            ((CompactMap) registry.pendingRequests).remove(tag);
            return task;
        }
    }

    @Override
    public void onConfigured(DialogBuilder builder) {
        switch (this.kind) {
            case 4:
                ExportDialog dialog = (ExportDialog) this.owner;
                Context context = (Context) this.payload;
                String filename = dialog.serverEdit.getText()
                    .toString();
                // An empty filename shows a toast and leaves the dialog open. Every other path
                // dismisses it.
                if (filename.isEmpty()) {
                    Toast.makeText(context, "Filename cannot be empty!", 0)
                        .show();
                } else {
                    Context ctx = dialog.context;
                    try {
                        // The password is checked only when its checkbox is ticked. An empty one
                        // shows a toast but still dismisses the dialog.
                        if (dialog.passwordCheck.isChecked() && dialog.passwordText.getText()
                            .toString()
                            .isEmpty()) {
                            Toast.makeText(ctx,
                                "Password cannot be empty!",
                                0)
                                .show();
                        } else {
                            // The encrypted export is stored in a static field before the document
                            // picker opens with request code 2.
                            ExportDialog.encryptedBytes = UpdateParser.encrypt(
                                dialog.buildExportJson().toString(),
                                "EXPORT_KEY_PLACEHOLDER"
                            ).getBytes();
                            Intent exportIntent = new Intent("android.intent.action.CREATE_DOCUMENT");
                            exportIntent.addCategory("android.intent.category.OPENABLE");
                            exportIntent.setType("application/octet-stream");

                            String filename2 = dialog.serverEdit.getText().toString();
                            // The extension is added only when missing: "cfg" becomes "cfg.ecl",
                            // while "cfg.ecl" stays as it is.
                            if (!filename2.endsWith(".ecl")) {
                                filename2 = String.valueOf(filename2) + ".ecl";
                            }
                            exportIntent.putExtra(
                                "android.intent.extra.TITLE",
                                filename2
                            );
                            ((Activity) ctx).startActivityForResult(exportIntent, 2);
                        }
                    } catch (JSONException e) {
                        Toast.makeText(ctx, "Failed to build config for export", Toast.LENGTH_SHORT).show();
                    }
                    builder.dismiss();
                }
                return;
            default:
                ExportDialog dialog2 = (ExportDialog) this.owner;
                CustomEditText input = (CustomEditText) this.payload;
                // The ID is trimmed, so whitespace-only input counts as empty and unticks the
                // hardware-ID box. The dialog closes either way.
                String hw = input.getText().toString().trim();
                if (hw.isEmpty()) {
                    Toast.makeText(dialog2.context, "Hardware ID cannot be empty!", Toast.LENGTH_LONG).show();
                    dialog2.hwidCheck.setChecked(false);
                } else {
                    dialog2.hwid = hw;
                }
                builder.dismiss();
        }
    }

    @Override
    public Object create(DependencyContainer container) {
        String name;
        String str;
        switch (this.kind) {
            // Builds a LibraryVersion whose value depends on the inner kind. Every unavailable
            // case yields "", never null, so the version null check is not hit.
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
                        // get "".
                        if (info == null || Build.VERSION.SDK_INT < 24) {
                            str = "";
                        } else {
                            str = String.valueOf(info.minSdkVersion);
                        }
                        break;
                    }
                    case 18: {
                        int sdk = Build.VERSION.SDK_INT;
                        // The first matching feature wins, in this order. The embedded check runs
                        // only on API 26 and later.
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
                        // When no installer is recorded, the value is "".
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
                try {
                    // Component creation is traced under this name. The finally block ends the
                    // section even when the factory throws.
                    Trace.beginSection(str);
                    return component.factory.create(container);
                } finally {
                    Trace.endSection();
                }
        }
    }
}
