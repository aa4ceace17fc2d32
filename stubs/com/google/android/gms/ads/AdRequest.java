/* Stand-in for the Google Mobile Ads SDK (not available here): no ad ever loads; requests answer "not loaded". */
package com.google.android.gms.ads;

public class AdRequest {

    protected AdRequest(Builder builder) {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
