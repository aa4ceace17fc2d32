/*
 * Holds the state for attaching a saved-state registry to its owner. performRestore performs that
 * attach once, while the owner's state is still INITIALIZED: it calls the controller's onAttach,
 * then registers a RestarterObserver that toggles started on start and stop events.
 */
package savedstate;

import android.os.Bundle;

import androidx.lifecycle.n_2;
import androidx.lifecycle.u_2;

import java.util.LinkedHashMap;

import registry.AttachCallback;
import registry.RegistryOwner;

import support.SharedObject;

public final class SavedStateRestorer {
    public final RegistryOwner owner;
    public final AttachCallback registryController;
    public final SharedObject observers;
    public final LinkedHashMap pendingValues;
    public boolean restored;
    public Bundle savedState;
    public boolean attached;
    public boolean started;

    public SavedStateRestorer(RegistryOwner owner, AttachCallback registryController) {
        this.owner = owner;
        this.registryController = registryController;
        this.observers = new SharedObject(3);
        this.pendingValues = new LinkedHashMap();
        // started begins true before any event reaches the observer.
        this.started = true;
    }

    public final void performRestore() {
        u_2 lifecycleOwner = this.owner;
        if (lifecycleOwner.f().d != n_2.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        if (this.attached) {
            throw new IllegalStateException("SavedStateRegistry was already attached.");
        }
        // attached is set only after onAttach and the observer registration return, so a throw in
        // either leaves it false and a later call repeats both.
        this.registryController.onAttach();
        lifecycleOwner.f().a(new RestarterObserver(this));
        this.attached = true;
    }
}
