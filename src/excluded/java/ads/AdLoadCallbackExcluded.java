/* Roles of ads.AdLoadCallback that no job of the app reaches (library internals from another version); kept out of the build, unchanged. */
package ads;

import com.google.android.gms.internal.ads.Om;
import j$.util.Objects;

// constructor for kind 1 (Google ads internal Om)
    public AdLoadCallback(Om om, String str) {
		this.kind = 1;
        this.callbackTarget = str;
        // A null target fails here at construction rather than on the first callback.
        Objects.requireNonNull(om);
        this.target = om;
    }

// onAdFailedToLoad(AdError), switch (kind): Google ads internal Om
	    	default:
	        	((Om) target).f4(Om.e4(error));

// onAdLoaded(Object), switch (kind): Google ads internal Om
		    default:
		        ((Om) target).b4((String) callbackTarget, (vd) obj);
