/*
 * Handles a rewarded interstitial ad request for the main activity. Whether the load fails or
 * succeeds, it first dismisses the waiting dialog, then shows a short no-ad toast on failure or
 * displays the loaded ad. The only constructor sets kind to 0, so the default branches never run.
 */
package ads;

import android.widget.Toast;

import dialog.DialogBuilder;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.belnono.sshtunnel.MainActivity;
import com.belnono.sshtunnel.R;

public final class AdLoadCallback extends RewardedInterstitialAdLoadCallback {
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
    public final void onAdLoaded(RewardedInterstitialAd ad) {
		switch (kind) {
		    case 0:
		        ((DialogBuilder) callbackTarget).dismiss();
		        if (ad != null) {
		            // A null ad is skipped after the dialog closes; NativeBridge(0, this) is the
		            // reward listener that show takes.
		            ad.show((MainActivity) target, new NativeBridge(0, this));
		        }
		    	break;
		    default: break;
		    
		}
    }

    public AdLoadCallback(MainActivity mainActivity, DialogBuilder dialogBuilder) {
		kind = 0;
        this.target = mainActivity;
        this.callbackTarget = dialogBuilder;
    }

}
