/*
 * Handles a rewarded ad load for the main activity: the waiting dialog is dismissed either way,
 * then a failure shows a short no-ad toast and a success shows the ad. The only constructor sets
 * kind to 0, so only the first switch branches run.
 */
package ads;

import android.widget.Toast;

import dialog.DialogBuilder;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.belnono.sshtunnel.MainActivity;
import com.belnono.sshtunnel.R;

public final class RewardedAdCallback extends RewardedAdLoadCallback {
    public final Object callbackTarget;
    public final Object target;
    public final int kind;

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
    	switch (kind) {
	    	case 0:
	        	((DialogBuilder) callbackTarget).dismiss();
	        	// The dialog is closed on failure as well as on success.
	        	Toast.makeText(((MainActivity) target), R.string.no_ad_loaded, Toast.LENGTH_SHORT).show();
	        	break;
	    	default: break;
	    }
    }


    @Override
    public final void onAdLoaded(RewardedAd ad) {
		switch (kind) {
		    case 0:
		        ((DialogBuilder) callbackTarget).dismiss();
		        if (ad != null) {
		            // A null ad is skipped after dismissal; NativeBridge(1, this) is passed as the
		            // reward listener that RewardedAd.show takes.
		            ad.show((MainActivity) target, new NativeBridge(1, this));
		        }
		    	break;
		    default: break;
		    
		}
    }

    public RewardedAdCallback(MainActivity mainActivity, DialogBuilder dialogBuilder) {
		kind = 0;
        this.target = mainActivity;
        this.callbackTarget = dialogBuilder;
    }

}
