/*
 * Reads and writes ints in the private preferences file "kernal_passport"; getInt returns
 * defaultValue for a key never written.
 */
package com.kernal.passport.sdk.utils;

import android.content.Context;

/**
 * The SDK's small settings (such as the document type to recognise).
 */
public class SharedPreferencesHelper {
    private static final String FILE = "kernal_passport";

    public static void putInt(Context context, String key, int value) {
        // apply writes to disk in the background, but a getInt right after already sees the new
        // value.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }
}
