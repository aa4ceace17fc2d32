/* Stand-in for the ad SDK (not available here): ads never load; every request answers "not loaded". */
package com.google.android.gms.internal.ads;

import adload.LoadCallback;
import adsdk.AdError;
import android.app.Activity;
import android.content.Context;

public class qd {

    public static void a(Context context, String unitId, p1.f_2 request, LoadCallback callback) {
        callback.onAdFailedToLoad(new AdError());
    }

    public void b(Activity activity, Object callback) {
    }
}
