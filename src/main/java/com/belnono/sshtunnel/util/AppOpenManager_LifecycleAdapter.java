package com.belnono.sshtunnel.util;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter
{
    public final AppOpenManager manager;
    
    public AppOpenManager_LifecycleAdapter(final AppOpenManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void callMethods(final LifecycleOwner owner, final Lifecycle.Event event, final boolean onAny, final MethodCallsLogger logger) {
        final boolean hasLogger = logger != null;
        // Only ON_START reaches the manager, and onAny calls are ignored. When a logger is given,
        // logger.approveCall("onStart", 1) must also return true.
        if (!onAny && event == Lifecycle.Event.ON_START && (!hasLogger || logger.approveCall("onStart", 1))) {
            this.manager.onStart();
        }
    }
}
