/* Stand-in for the Google Mobile Ads SDK (not available here): no ad ever loads; requests answer "not loaded". */
package com.google.android.gms.ads;

public class LoadAdError {

    @Override
    public String toString() {
        return "Ad not loaded: no ad service";
    }
}
