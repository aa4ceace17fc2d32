/*
 * Ties an in-app update flow to an activity's lifecycle and, when the install state reaches one
 * particular code, shows an indefinite snackbar with an action. The constructor gets a
 * process-wide update component, keeps a weak reference to the activity and registers itself as a
 * lifecycle observer. On resume it attaches a success or failure listener, chosen by updateType,
 * to a fresh task, and on destroy it unregisters the install-state listener. That listener and
 * showSnackbar both reach the activity through the weak reference.
 */
package com.belnono.sshtunnel.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import support.SnackbarActionListener;
import support.UpdateFailureListener;
import support.UpdateSuccessListener;

import strings.StringDecoder;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.snackbar.SnackbarManager;
import com.google.android.play.core.install.InstallState;

import d.h_2;

import f5.a_2;
import f5.d_2;
import f5.r;

import java.lang.ref.WeakReference;

import l2.g_2;

import l5.b_2;

import lite.entclass.vpn.R;

import o4.i_2;

public class UpdateManager implements LifecycleObserver {
    public static final String TAG = StringDecoder.decode("");

    public static UpdateManager instance;

    public f5.b_2 appUpdateManager;
    public i_2<a_2> updateTask;
    /**
     * Held weakly so this object does not by itself keep the activity alive; getActivity returns
     * null once the activity is collected.
     */
    public WeakReference<h_2> activityRef;
    /**
     * Zero makes onResume attach UpdateSuccessListener; any other value attaches
     * UpdateFailureListener.
     */
    public int updateType = 0;

    public UpdateManager(h_2 activity) {
        this.activityRef = new WeakReference<>(activity);
        Context context = getActivity();
        r updateComponent;
        // The shared component in d_2.a is built at most once per process; the lock on d_2.class
        // stops two constructors racing to create it.
        synchronized (d_2.class) {
            if (d_2.a == null) {
                Context applicationContext = context.getApplicationContext();
                // Prefers the application context so the shared component does not hold this
                // activity; the given context is used only when getApplicationContext returns
                // null.
                g_2 contextHolder = new g_2(applicationContext != null ? applicationContext : context);
                d_2.a = new r(contextHolder);
            }
            updateComponent = d_2.a;
        }
        appUpdateManager = (f5.b_2) updateComponent.a.a_6();
        updateTask = appUpdateManager.c();
        // Registration comes last because a lifecycle that is already resumed can call onResume
        // straight away, and onResume needs appUpdateManager to be set.
        activity.b.a(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Reads the static instance rather than this, so instance must be assigned before the
        // first resume; each resume asks c() for a new task instead of reusing updateTask.
        UpdateManager.instance.appUpdateManager.c().f(UpdateManager.instance.updateType == 0 ? new UpdateSuccessListener(this) : new UpdateFailureListener(this));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (appUpdateManager != null && installStateListener != null) {
            appUpdateManager.d(installStateListener);
            Log.d(TAG, StringDecoder.decode(""));
        }
    }

    /**
     * Created before the constructor body runs; the two checks test the same code, so state 2
     * calls a() and e(), state 11 shows the snackbar, and any other code does nothing.
     */
    public b_2 installStateListener = new b_2() {
        @Override
        public void a(Object update) {
            InstallState installState = (InstallState) update;
            if (installState.c() == 2) {
                installState.a();
                installState.e();
            }

            if (installState.c() == 11) {
                Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
                showSnackbar(UpdateManager.this);
            }
        }
    };





    public final Activity getActivity() {
        return activityRef.get();
    }

    /**
     * Builds the snackbar by hand: it finds a parent view, inflates the layout that matches the
     * theme, sets the message and optional action, then queues the record in SnackbarManager
     * directly.
     */
    public static void showSnackbar(UpdateManager updateManager) {
        CharSequence text = StringDecoder.decode("");
        View decorView = ((Activity) updateManager.getActivity()).getWindow().getDecorView();
        View contentView = decorView.findViewById(android.R.id.content);
        ViewGroup parent = null;
        // Walk up from the content view to find a parent for the snackbar
        while (contentView != null) {
            if (contentView instanceof CoordinatorLayout) {
                parent = (ViewGroup) contentView;
                break;
            } else if (contentView instanceof FrameLayout) {
                if (contentView.getId() == android.R.id.content) {
                    parent = (ViewGroup) contentView;
                    break;
                } else {
                    parent = (ViewGroup) contentView;
                }
            }
            if (contentView != null) {
                View tempView = contentView;
                ViewParent ViewParent = tempView.getParent();
                contentView = ViewParent instanceof View ? (View) ViewParent : null;
            }
            if (contentView == null) {
                break;
            }

        }

        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());


            int targetId;
            // A resource id at index 0 of Snackbar.l (anything other than -1) selects the Material
            // layout; otherwise the older design layout is inflated.
            TypedArray attributes = parent.getContext().obtainStyledAttributes(Snackbar.l);
            targetId = attributes.getResourceId(0, -1);
            attributes.recycle();

            View vb = inflater.inflate(targetId != -1 ? R.layout.mtrl_layout_snackbar_include : R.layout.design_layout_snackbar_include, parent, false);
            Snackbar snackbar = new Snackbar(parent, (SnackbarContentLayout) vb, (SnackbarContentLayout) vb);

            ((SnackbarContentLayout) snackbar.c.getChildAt(0)).getMessageView().setText(text);

            snackbar.e = Snackbar.LENGTH_INDEFINITE;

            CharSequence action = StringDecoder.decode("");
            SnackbarActionListener listener = new SnackbarActionListener(updateManager);

            TextView actionView = ((SnackbarContentLayout) snackbar.c.getChildAt(0)).getActionView();
            // With empty action text the button is hidden (8 is GONE) and its click listener
            // removed; otherwise it is shown (0 is VISIBLE) and clicks go through b5.d_2 to the
            // listener.
            if (!TextUtils.isEmpty(action)) {
                snackbar.k = true;

                actionView.setVisibility(0);
                actionView.setText(action);
                actionView.setOnClickListener(new b5.d_2(snackbar, listener));

            } else {

                actionView.setVisibility(8);
                actionView.setOnClickListener(null);
                snackbar.k = false;

            }

            // Queue the snackbar for display
            SnackbarManager snackbarManager = SnackbarManager.b();
            int duration = snackbar.h();
            SnackbarManager.Callback callback = snackbar.g;
            synchronized (snackbarManager.a) {
                // If this snackbar is already the current record, its duration is refreshed and
                // its pending timeout messages are dropped before g reschedules it.
                if (snackbarManager.c(callback)) {
                    SnackbarManager.SnackbarRecord record = snackbarManager.c;
                    record.b = duration;
                    snackbarManager.b.removeCallbacksAndMessages(record);
                    snackbarManager.g(snackbarManager.c);


                } else {
                    // Otherwise the record becomes the next one; it is shown at once through h()
                    // when there is no current record or a(current, 4) returns false, and waits
                    // otherwise.
                    if (snackbarManager.d(callback)) {
                        snackbarManager.d.b = duration;
                    } else {
                        snackbarManager.d = new SnackbarManager.SnackbarRecord(duration, callback);
                    }

                    SnackbarManager.SnackbarRecord record = snackbarManager.c;
                    if (record == null || !snackbarManager.a(record, 4)) {
                        snackbarManager.c = null;
                        snackbarManager.h();
                    }

                }
                return;

            }

        }
    }
}
