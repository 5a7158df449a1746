package com.garvevel.darwin;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * Leaving on a double press: the first call asks to press again, a second call within
 * EXIT_INTERVAL_MILLIS finishes the activity.
 */
public class DoubleBackExit {

    public static final long EXIT_INTERVAL_MILLIS = 2000;

    private static long lastPressTime;

    public static void exitOnDoubleBack(Activity activity) {
        long now = SystemClock.elapsedRealtime();
        if (lastPressTime != 0 && now - lastPressTime < EXIT_INTERVAL_MILLIS) {
            lastPressTime = 0;
            activity.finish();
        } else {
            lastPressTime = now;
            Toast.makeText(activity, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
        }
    }
}
