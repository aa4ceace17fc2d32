/* Roles of app.tunnel.ServerState that no job of the app reaches (material side/bottom sheet internals from another version); kept out of the build, unchanged. */
package app.tunnel;

import ui.UiTask;

import viewutil.ViewHelper;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.WeakHashMap;

import data.Element;

import sheet.SheetTask;

// scheduleUpdate(int), switch (kind): material SideSheetBehavior (kind 1) and BottomSheetBehavior (default)
    public void scheduleUpdate(int value) {
        // Kind 1 holds a SideSheetBehavior. Every other kind, including the kind 4 built by the
        // bottom-sheet constructor, is treated as a BottomSheetBehavior.
        switch (this.kind) {
            case 1: {
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.owner;
                Reference reference = sideSheetBehavior.L;
                // When the view reference is missing or already cleared, nothing happens and the
                // value is dropped rather than kept for later.
                if (reference != null && reference.get() != null) {
                    this.port = value;
                    // While posted is true, more calls only overwrite port, so the task already
                    // queued reads the newest value instead of a second task being queued.
                    if (!this.posted) {
                        View view = (View) sideSheetBehavior.L.get();
                        UiTask runnable = (UiTask) this.callback;
                        WeakHashMap weakHashMap = ViewHelper.viewMap;
                        view.postOnAnimation(runnable);
                        this.posted = true;
                    }
                }
            }
            break;
            default: {
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.owner;
                Reference reference2 = bottomSheetBehavior.q0;
                if (reference2 != null && reference2.get() != null) {
                    this.port = value;
                    // This follows the same one-post rule as the side-sheet branch.
                    if (!this.posted) {
                        View view2 = (View) bottomSheetBehavior.q0.get();
                        SheetTask runnable2 = (SheetTask) this.callback;
                        WeakHashMap weakHashMap2 = ViewHelper.viewMap;
                        view2.postOnAnimation(runnable2);
                        this.posted = true;
                    }
                }
            }
            break;
        }
    }

// constructor, kind 3 (data.Element holder)
    public ServerState(ServerState serverState, Element[] viewArr, boolean z, int i) {
        this.kind = 3;
        this.owner = serverState;
        this.callback = viewArr;
        // posted is true only when z is set and an array was given. A null viewArr gives false
        // whatever z is.
        this.posted = z && viewArr != null;
        this.port = i;
    }

// constructors, kinds 1 and 4 (side/bottom sheet settle tasks)
    public ServerState(SideSheetBehavior sideSheetBehavior) {
        this.kind = 1;
        this.owner = sideSheetBehavior;
        // This task is built once here and reused by every scheduleUpdate post for kind 1.
        this.callback = new UiTask(3, this);
    }

    public ServerState(BottomSheetBehavior bottomSheetBehavior) {
        this.kind = 4;
        this.owner = bottomSheetBehavior;
        // Kind 4 goes to the default branch of scheduleUpdate, which posts this SheetTask.
        this.callback = new SheetTask(12, this);
    }
