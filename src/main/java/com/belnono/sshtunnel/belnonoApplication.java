package com.belnono.sshtunnel;

import android.app.Application;
import android.content.SharedPreferences;

import com.belnono.sshtunnel.util.AppOpenManager;

import app.util.PrefsStore;

/** The app: opens its settings store and registers the app-open ad manager. */
public class belnonoApplication extends Application {
    public static SharedPreferences preferences;
    public static PrefsStore prefs;
    public static belnonoApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = getSharedPreferences("belnono", MODE_PRIVATE);
        prefs = new PrefsStore(preferences, getSharedPreferences("belnono_creds", MODE_PRIVATE));
        new AppOpenManager(this);
    }
}
