/* Stand-in for the Google Mobile Ads SDK (not available here): no ad ever loads; requests answer "not loaded". */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class AppOpenAd {

    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    public static void b(Context context, String unitId, AdRequest request, int orientation, AppOpenAdLoadCallback callback) {
        callback.h(new LoadAdError());
    }

    public abstract void c(Object callback);

    public abstract void d(Activity activity);

    public abstract static class AppOpenAdLoadCallback {

        public abstract void k(Object loadedAd);

        public abstract void h(LoadAdError error);
    }
}
