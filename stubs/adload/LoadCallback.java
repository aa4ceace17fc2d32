/* Stand-in for the ad SDK (not available here): ads never load; every request answers "not loaded". */
package adload;

import adsdk.AdError;

public abstract class LoadCallback {

    public void onAdFailedToLoad(AdError error) {
    }

    public void onAdLoaded(Object ad) {
    }
}
