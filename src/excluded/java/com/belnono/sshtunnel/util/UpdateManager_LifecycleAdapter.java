/*
 * Forwards lifecycle events to an UpdateManager, passing only ON_RESUME to its onResume and
 * ON_DESTROY to its onDestroy.
 */
package com.belnono.sshtunnel.util;

import app.util.UpdateManager;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MethodCallsLogger;

public class UpdateManager_LifecycleAdapter implements GeneratedAdapter
{
    public final UpdateManager manager;
    
    public UpdateManager_LifecycleAdapter(final UpdateManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void a(final Lifecycle.Event event, final boolean onAny, final MethodCallsLogger logger) {
        // When a logger is given, logger.a must return true for the method name before the call
        // goes ahead; with no logger the matching call is made directly.
        final int hasLogger = (logger != null) ? 1 : 0;
        // Calls flagged onAny do nothing here; only the specific event dispatch reaches the
        // manager.
        if (!onAny) {
            if (event == Lifecycle.Event.ON_RESUME) {
                if (hasLogger == 0 || logger.a("onResume")) {
                    this.manager.onResume();
                }
            }
            else if (event == Lifecycle.Event.ON_DESTROY && (hasLogger == 0 || logger.a("onDestroy"))) {
                this.manager.onDestroy();
            }
        }
    }
}
