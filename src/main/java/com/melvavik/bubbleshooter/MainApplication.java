/*
 * Holds process-wide objects shared by the activity: the settings store and the ad controller.
 * Each is built lazily on first request and cached in a volatile field, using double-checked
 * locking so concurrent callers get one instance. Startup steps run in a fixed order:
 * vector-drawable compatibility is switched on when the class loads, and multidex is installed as
 * the base context attaches. onCreate then writes default preference values into the settings'
 * preference file and initializes the ads library.
 */
package com.melvavik.bubbleshooter;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import app.screens.StringRes;
import app.screens.XmlRes;

import core.AdController;
import core.LevelProgress;

public class MainApplication extends Application {
    private volatile LevelProgress appSettings;
    private volatile AdController adController;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public AdController getAdController() {
        if (this.adController == null) {
            synchronized (AdController.class) {
                if (this.adController == null) {
                    try {
                        // If the constructor throws a RuntimeException the field stays null, this
                        // call returns null and the next call tries again.
                        this.adController = new AdController();
                    } catch (RuntimeException e) {
                        this.adController = null;
                    }
                }
            }
        }
        return this.adController;
    }

    public LevelProgress getAppSettings() {
        if (this.appSettings == null) {
            synchronized (LevelProgress.class) {
                if (this.appSettings == null) {
                    this.appSettings = new LevelProgress(getApplicationContext());
                }
            }
        }
        return this.appSettings;
    }

    @Override // android.app.Application, android.content.ContextWrapper
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in the earliest hook so classes from secondary dex files can load before
        // onCreate runs.
        androidx.multidex.MultiDex.install(this);
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        // With readAgain false, defaults from the preferences XML are written only if they have
        // not been set before, so stored user choices survive later launches.
        PreferenceManager.setDefaultValues(this, getAppSettings().getPreferencesName(),
                getAppSettings().getPreferencesMode(), XmlRes.preferences, false);
        ads.AdBanner.initialize(this, StringRes.ads_app_id);
    }
}
