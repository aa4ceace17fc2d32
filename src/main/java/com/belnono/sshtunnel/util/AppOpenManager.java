/*
 * Shows a full-screen app-open ad when the app process comes back to the foreground, if a stored
 * preference allows it. The activity lifecycle callbacks keep currentActivity set to the most
 * recently started or resumed activity. The process ON_START handler shows the cached ad in that
 * activity, or starts loading one when none is cached or an ad is already showing.
 */
package com.belnono.sshtunnel.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import support.AdShowCallback;

import support.AdUnitIds;

import strings.StringDecoder;

import com.belnono.sshtunnel.belnonoApplication;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    public static final String TAG = StringDecoder.decode("");

    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public final Application application;
    /**
     * Static, so every instance sees the same value; onStart shows nothing while it is true.
     */
    public static boolean isShowingAd = false;
    /**
     * Set on start and resume; onActivityDestroyed clears it whenever any activity is destroyed,
     * not only the current one.
     */
    public Activity currentActivity;

    public AppOpenManager(Application application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        // Process lifecycle sends ON_START once when the app as a whole returns to the foreground,
        // not once per activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    // Loads the ad if there's no ad already loaded
    public void loadAd() {
        if (appOpenAd != null) {
            return; // Do not load the ad if there's already one loaded
        }

        // Define the callback for governing load success or failure
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd loadedAd) {
                appOpenAd = loadedAd; // Store the loaded ad
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
                Log.d(StringDecoder.decode(""), loadAdError.toString()); // Log more details on failure
            }
        };


        AdRequest request = new AdRequest.Builder().build();
        // Loading is asynchronous, and appOpenAd stays null until onAdLoaded runs, so a foreground
        // return before then calls loadAd again and sends another request.
        AppOpenAd.load(application, AdUnitIds.appOpen, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // The preference defaults to false; while it is unset or false, onStart neither shows nor
        // loads an ad.
        if(!belnonoApplication.preferences.getBoolean(StringDecoder.decode(""), false)){
            return;
        }
        if (!isShowingAd && appOpenAd != null) {
            Log.d(TAG, StringDecoder.decode(""));
            // Create an ad show callback
            AdShowCallback acb = new AdShowCallback(this);
            appOpenAd.setFullScreenContentCallback(acb); // Set the callback

            // Show the ad
            appOpenAd.show(currentActivity);
        } else {
            Log.d(TAG, StringDecoder.decode(""));
            // Load a new ad if one isn't already available
            loadAd();
        }
        Log.d(TAG, StringDecoder.decode(""));
    }
}
