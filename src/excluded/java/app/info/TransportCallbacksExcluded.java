/* Roles of app.info.TransportCallbacks that no job of the app reaches (library internals from another version); kept out of the build, unchanged. */
package app.info;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import components.LazyValue;
import core.DependencyContainer;
import encoding.PriorityMapping;
import executors.MainThreadExecutor;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import listeners.StateListener;
import listeners.StateSource;
import runtime.TransportContext;
import shared.TransportContextBuilder;
import tasks.Task;

// onComplete(Task) (kind 6, built only by TaskDispatcher kind 3, the Play Core review flow)
    @Override
    public void onComplete(Task task) {
        // reads MainActivity.prefs; the value is not used
        PrefsStore prefs = MainActivity.prefs;
    }


// dispatch(StateListener, StateSource) kinds 8, 9, 10, 11 and default (ListenerCall: library state-listener notifications)
    @Override
    public void dispatch(StateListener processor, StateSource payload) {
        // The kind alone picks the StateListener callback. Kinds 8 to 10 pass the payload on. Kind
        // 11 pauses without it. Every other value, including unexpected ones, falls through to
        // onResume, which also takes no payload.
        switch (kind) {
            case 8: processor.onStart(payload); break;
            case 9: processor.onEnd(payload); break;
            case 10: processor.onCancel(payload); break;
            case 11: processor.onPause(); break;
            default: processor.onResume();
        }
    }


// create(DependencyContainer) kinds 0, 22, 23, 24, 25, 26, 27 and default (Firebase components: UserAgentProvider/HeartBeatController, ExecutorsRegistrar, TransportRegistrar)
    @Override
    public Object create(DependencyContainer container) {
        // Each kind names one component factory, and an unknown kind ends up in default, using
        // TransportRegistrar.a.
        switch (this.kind) {
            case 0: {
                Set versions = container.getAll(LibraryVersion.class);
                // The fast path reads the shared controller without locking, so once it exists no
                // thread has to take the class lock.
                HeartBeatController instance = HeartBeatController.instance;
                if (instance == null) {
                    synchronized (HeartBeatController.class) {
                        // The value is read again under the lock so that a thread that waited
                        // while another thread created the controller reuses it rather than making
                        // a second one.
                        instance = HeartBeatController.instance;
                        if (instance == null) {
                            instance = new HeartBeatController(0);
                            HeartBeatController.instance = instance;
                        }
                    }
                }
                // The provider gets every registered LibraryVersion component together with the
                // one shared controller.
                return new UserAgentProvider(versions, instance);
            }
            case 22: return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
            case 23: return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
            case 24: return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
            case 25: {
                // reads the registrar field; the value is not used
                LazyValue executor = ExecutorsRegistrar.a;
                // Kind 25 returns the main-thread executor singleton, not a value held by the
                // registrar.
                return MainThreadExecutor.INSTANCE;
            }
            case 26: return TransportRegistrar.c(container);
            case 27: return TransportRegistrar.b(container);
            default: {
                return TransportRegistrar.a(container);
            }
        }
    }


// apply(Object) (DatabaseFunction: transport_contexts query)

    @Override
    public Object apply(Object database) {
        SQLiteDatabase sqlite = (SQLiteDatabase) database;
        // The join with events keeps only contexts that have at least one stored event. DISTINCT
        // folds the repeated rows the join yields when a context has many events. Columns 1 to 3
        // are read by index below, so their order must stay.
        String query = "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id";
        // The query has no placeholders, so no arguments are bound.
        String[] args = new String[0];
        Cursor cursor = sqlite.rawQuery(query, args);
        // The finally block closes the cursor even when decoding or building a context throws.
        try {
            ArrayList results = new ArrayList();
            while (cursor.moveToNext()) {
                TransportContextBuilder builder = TransportContext.builder();
                builder.setBackendName(cursor.getString(1));
                // The priority is stored as an int and turned back into its enum through
                // PriorityMapping.
                builder.priority = PriorityMapping.fromValue(cursor.getInt(2));
                String extras = cursor.getString(3);
                byte[] decoded;
                // A NULL extras column leaves the extras null rather than being decoded.
                if (extras == null) {
                    decoded = null;
                } else {
                    decoded = Base64.decode(extras, 0);
                }
                builder.extras = decoded;
                TransportContext built = builder.build();
                results.add(built);
            }
            // Contexts are returned in cursor order, and the list is empty when no event rows
            // exist.
            return results;
        } finally {
            cursor.close();
        }
    }
