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

public final class ServerState {
    public static volatile ServerState instance;
    public final int kind;
    public Object owner;
    public Object callback;
    public boolean posted;
    public int port;

    public ServerState(int i) {
        this.kind = i;
    }

    public static ServerState getInstance() {
        synchronized (ServerState.class) {
            if (instance == null) {
                ServerState state = new ServerState(0);
                state.port = 8080;
                state.posted = false;
                instance = state;
            }
        }
        return instance;
    }

    public void scheduleUpdate(int value) {
        switch (this.kind) {
            case 1: {
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.owner;
                Reference reference = sideSheetBehavior.L;
                if (reference != null && reference.get() != null) {
                    this.port = value;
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

    public ServerState(ServerState serverState, Element[] viewArr, boolean z, int i) {
        this.kind = 3;
        this.owner = serverState;
        this.callback = viewArr;
        this.posted = z && viewArr != null;
        this.port = i;
    }

    public ServerState(SideSheetBehavior sideSheetBehavior) {
        this.kind = 1;
        this.owner = sideSheetBehavior;
        this.callback = new UiTask(3, this);
    }

    public ServerState(BottomSheetBehavior bottomSheetBehavior) {
        this.kind = 4;
        this.owner = bottomSheetBehavior;
        this.callback = new SheetTask(12, this);
    }
}
