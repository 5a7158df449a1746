package com.garvevel.darwin.feedback;

import android.view.Window;
import android.view.WindowManager;

/**
 * Window set-up for form screens: the keyboard starts hidden and resizes the content when it
 * opens, so the fields and the button stay reachable.
 */
public class WindowUtils {

    public static void setupWindow(Window window) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
