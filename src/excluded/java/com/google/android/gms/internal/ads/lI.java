/*
 * Forwards both spatializer callbacks, availability changes and enablement changes, to the stored
 * qI by calling its g(), ignoring the Spatializer and the new boolean state.
 */
package com.google.android.gms.internal.ads;

import android.media.Spatializer;

import audio.SpatializerOwner;

public final class lI implements Spatializer.OnSpatializerStateChangedListener {
    public final qI a;

    /**
     * The owner argument is accepted but not kept, and only target is stored.
     */
    public lI(SpatializerOwner owner, qI target) {
        this.a = target;
    }

    @Override  // android.media.Spatializer.OnSpatializerStateChangedListener
    public final void onSpatializerAvailableChanged(Spatializer spatializer, boolean z) {
        this.a.g();
    }

    @Override  // android.media.Spatializer.OnSpatializerStateChangedListener
    public final void onSpatializerEnabledChanged(Spatializer spatializer, boolean z) {
        this.a.g();
    }
}
