/*
 * Gives the app's manager classes the application context in onCreate, before any activity is
 * created. It then sets up HTTP with the chosen base URL and a flag for whether the build is
 * debuggable.
 */
package com.garvevel.darwin;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.garvevel.darwin.database.DatabaseManager;
import com.garvevel.darwin.language.LanguageManager;
import com.garvevel.darwin.network.HttpConfig;
import com.garvevel.darwin.prefs.PrefsManager;
import com.garvevel.darwin.reminder.ReminderManager;
import com.garvevel.darwin.share.ShareManager;
import com.telmevik.cache.CacheManager;
import com.telmevik.location.WeatherLocationManager;

/**
 * Starts the app-wide singletons before the first screen. The backend's base URL is the string
 * resource base_url, unless the system property darwin.baseUrl names another one.
 */
public class DarwinApplication extends Application {

    public static final String BASE_URL_PROPERTY = "darwin.baseUrl";
    /**
     * File name handed to CacheManager for its own database.
     */
    private static final String CACHE_DB_NAME = "cache.db";

    @Override
    public void onCreate() {
        super.onCreate();
        PrefsManager.init(this);
        LanguageManager.setContext(this);
        DatabaseManager.setContext(this);
        ReminderManager.setContext(this);
        ShareManager.init(this);
        CacheManager.init(this, CACHE_DB_NAME);
        WeatherLocationManager.getInstance().setContext(this);
        // The flag is read from the installed app's manifest, so a debuggable build sets it to
        // true.
        boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // The resource is only a default: it is used when no system property darwin.baseUrl is
        // set.
        HttpConfig.init(this, System.getProperty(BASE_URL_PROPERTY, getString(R.string.base_url)), debug);
    }
}
