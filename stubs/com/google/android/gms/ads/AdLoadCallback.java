/* Stand-in for the Google Mobile Ads SDK (not available here): no ad ever loads; requests answer "not loaded". */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
