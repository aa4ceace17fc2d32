/* Roles of ads.RewardedAdCallback that no job of the app reaches (library internals from another version); kept out of the build, unchanged. */
package ads;

import com.google.android.gms.internal.ads.Om;
import j$.util.Objects;

// constructor for kind 1 (Google ads internal Om)
    /**
     * Kind 1 passes results and the stored string on to target, checking target for null first.
     */
    public RewardedAdCallback(Om om, String str) {
		this.kind = 1;
        this.callbackTarget = str;
        Objects.requireNonNull(om);
        this.target = om;
    }

// onAdFailedToLoad(AdError), switch (kind): Google ads internal Om
	    	default:
	        	((Om) target).f4(Om.e4(error));

// onAdLoaded(Object), switch (kind): Google ads internal Om
		    default:
		        ((Om) target).b4((String) callbackTarget, (qd) obj);
