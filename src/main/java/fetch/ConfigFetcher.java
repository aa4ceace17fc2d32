package fetch;

import callbacks.ActivityCallback;

import com.belnono.sshtunnel.MainActivity;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import state.SessionState;

/**
 * The drawer's config fetch: FetchJob runs the update check on scope (main dispatcher; the check
 * does its network read on the IO dispatcher). fetching stays true until the job ends.
 */
public final class ConfigFetcher {
    public final MainActivity activity;
    public final ActivityCallback callback;
    public final SessionState session;
    public final CoroutineScope scope = CoroutineScopeKt.MainScope();
    public boolean fetching;

    public ConfigFetcher(MainActivity activity, ActivityCallback callback, SessionState session) {
        this.activity = activity;
        this.callback = callback;
        this.session = session;
    }

    // Called on the main thread when the job ends, whatever its result.
    public final void finished() {
        fetching = false;
        callback.run();
    }
}
