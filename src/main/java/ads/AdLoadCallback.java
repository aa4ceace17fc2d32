package ads;

import android.widget.Toast;

import adload.LoadCallback;

import adsdk.AdError;

import dialog.DialogBuilder;

import com.google.android.gms.internal.ads.vd;
import com.belnono.sshtunnel.MainActivity;

/**
 * Two roles chosen by constructor. Kind 0 belongs to the main activity and its progress dialog.
 * Kind 1 passes results and the stored string on to target.
 */
public final class AdLoadCallback extends LoadCallback {
    public final Object callbackTarget;
    public final Object target;
    public final int kind;

    @Override
    public final void onAdFailedToLoad(AdError error) {
    	switch (kind) {
	    	case 0:
	        	((DialogBuilder) callbackTarget).dismiss();
	        	// The dialog is closed on failure as well as on success. The number is a string
	        	// resource id for the toast text.
	        	Toast.makeText(((MainActivity) target), 2131820805, 0).show();
	        	break;
	    	default: break;
	    }
    }


    @Override
    public final void onAdLoaded(Object obj) {
		switch (kind) {
		    case 0:
		    	AdLoadCallback callback = this;
		        vd ad = (vd) obj;
		        ((DialogBuilder) callback.callbackTarget).dismiss();
		        // A null ad only closes the dialog and shows nothing.
		        if (ad != null) {
		            // Kind 0 of NativeBridge, with this callback as its target, handles the ad's
		            // events.
		            ad.b((MainActivity) callback.target, new NativeBridge(0, callback));
		        }
		    	break;
		    default: break;
		    
		}
    }

    public AdLoadCallback(MainActivity mainActivity, DialogBuilder dialogBuilder) {
		// This constructor does no null checks on the activity or the dialog.
		kind = 0;
        this.target = mainActivity;
        this.callbackTarget = dialogBuilder;
    }

}
