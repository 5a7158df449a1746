/*
 * Wraps one private SharedPreferences file named after the app's package, storing string values.
 * init must store a context before the first getInstance, because the lazily built singleton reads
 * that context's package name.
 */
package com.garvevel.darwin.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {
    private final SharedPreferences prefs;
    private static PrefsManager instance;
    private static Context context;


    private PrefsManager(Context context) {
        this.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void init(Context c) {
        context = c;
    }

    public static synchronized PrefsManager getInstance() {
        if (instance == null) {
            instance = new PrefsManager(context);
        }
        return instance;
    }

    /**
     * Returns null when the key was never saved or was removed.
     */
    public String get(String key) {
        return prefs.getString(key, null);
    }

    public void save(String key, String value, boolean immediate) {

        SharedPreferences.Editor e = prefs.edit();
        e.putString(key, value);
        // commit writes synchronously before returning, while apply queues the write in the
        // background.
        if (immediate) {
            e.commit();
        } else {
            e.apply();
        }
    }

    public void save(String key, String value) {
        save(key, value, false);
    }

    public void remove(String key) {

        prefs.edit().remove(key).apply();
    }

    public boolean clear() {


        // Clears every key synchronously and returns whether the write succeeded.
        return prefs.edit().clear().commit();
    }

}
