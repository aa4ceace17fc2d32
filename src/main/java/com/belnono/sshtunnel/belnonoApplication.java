package com.belnono.sshtunnel;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

import com.belnono.sshtunnel.util.AppOpenManager;

import app.util.PrefsStore;

/** The app: opens its settings store, applies the saved theme and registers the app-open ad manager. */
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
        // The theme the dark switch saved (ThemeToggleListener): 2 dark, 1 light.
        AppCompatDelegate.setDefaultNightMode(prefs.getBoolean("is_dark", false) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        new AppOpenManager(this);
    }
}
