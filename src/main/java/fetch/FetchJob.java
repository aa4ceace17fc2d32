package fetch;

import ads.SwitchTask;

import app.info.TransportCallbacks;
import app.util.UpdateCheckCoroutineKt;

import com.belnono.sshtunnel.MainActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * The coroutine body launched for a config fetch: the drawer's user-initiated update check
 * (checkForUpdate with silent = false, so its toasts show), or the main screen's silent one at its
 * start. A new config is saved through SwitchTask 0. The fetcher is told when the check ends.
 */
public final class FetchJob implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ConfigFetcher fetcher;
    public final boolean silent;

    public FetchJob(ConfigFetcher fetcher, Continuation<?> completion) {
        this(fetcher, false);
    }

    public FetchJob(ConfigFetcher fetcher, boolean silent) {
        this.fetcher = fetcher;
        this.silent = silent;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        MainActivity activity = fetcher.activity;
        Continuation<Unit> done = new Continuation<Unit>() {
            @Override
            public CoroutineContext getContext() {
                return completion.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                fetcher.finished();
                completion.resumeWith(result);
            }
        };
        Object result = UpdateCheckCoroutineKt.checkForUpdate(silent, activity, new TransportCallbacks(1),
                MainActivity.prefs.getString("CurrentConfigVersion", null), MainActivity.prefs,
                new SwitchTask(0, activity), done);
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            fetcher.finished();
        }
        return result;
    }
}
