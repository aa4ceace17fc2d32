/* Role of ads.ConsentCallbacks that no job of the app reaches (consent SDK form showing; the consent service is a stand-in that never loads a form); kept out of the build, unchanged. */
package ads;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import consent.ClientTask;
import consent.ConsentError;
import consent.ConsentFormController;
import consent.ConsentInfo;
import consent.FormClient;
import consent.FormLifecycleCallbacks;
import consent.FormView;
import consent.MainThread;
import formload.FormLoadSuccessListener;
import j$.util.Objects;
import windows.WindowHelper;
import com.belnono.sshtunnel.MainActivity;

// ConsentCallbacks.onFormLoaded (FormLoadSuccessListener)
    @Override
    public void onFormLoaded(ConsentFormController form) {
        MainActivity mainActivity = this.activity;
        ConsentInfo consentInfo = mainActivity.consentInfo;
        boolean ready;
        // ready is read under consentInfo.lock. If it is false the stored status counts as 0, so
        // the form is not shown.
        synchronized (consentInfo.lock) {
            ready = consentInfo.ready;
        }
        // Only show the form when consent is required.
        if ((!ready ? 0 : consentInfo.store.preferences.getInt("consent_status", 0)) == 2) {
            ConsentStatusSaver consentStatusVar = new ConsentStatusSaver(this);
            form.getClass();
            Handler handler = MainThread.handler;
            // Showing touches the dialog and views, so it must run on the main thread; a call from
            // any other thread gets IllegalStateException.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("Method must be call on main thread.");
            }
            // showCalled lets a form be shown once. A later call builds the error, saves the
            // consent status and returns without creating a dialog.
            if (!form.showCalled.compareAndSet(false, true)) {
                new ConsentError(3, true == form.privacyOptionsForm ? "Privacy options form is being loading. Please try again later." : "ConsentForm#show can only be invoked once.").build();
                consentStatusVar.saveConsentStatus();
                return;
            }
            FormView formView = form.formView;
            FormClient client = formView.client;
            Objects.requireNonNull(client);
            formView.handler.post(new ClientTask(client, 0));
            // The lifecycle callbacks are both registered with the application and kept in
            // form.lifecycleCallbacks.
            FormLifecycleCallbacks lifecycleCallbacks = new FormLifecycleCallbacks(form, mainActivity);
            form.application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            form.lifecycleCallbacks.set(lifecycleCallbacks);
            form.presentation.activity = mainActivity;
            Dialog dialog = new Dialog(mainActivity, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(form.formView);
            // The back key does not dismiss the dialog.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            if (window == null) {
                new ConsentError(3, "Activity with null windows is passed in.").build();
                consentStatusVar.saveConsentStatus();
                return;
            }
            // The window is sized to fill the screen both ways and given a transparent background
            // (color 0).
            window.setLayout(-1, -1);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setFlags(16777216, 16777216);
            WindowHelper.setFitsSystemWindows(window, false);
            // The dismiss listener is set before show, so the saver is in place from the moment
            // the dialog appears.
            form.dismissListener.set(consentStatusVar);
            dialog.show();
            // form.dialog is assigned only after show returns, and the UMP_messagePresented event
            // follows it.
            form.dialog = dialog;
            form.formView.dispatchEvent("UMP_messagePresented", "");
        }
    }
