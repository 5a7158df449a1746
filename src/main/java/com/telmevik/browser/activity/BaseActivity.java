package com.telmevik.browser.activity;

import android.os.Handler;
import android.support.v7.app.f;

/**
 * Shared base for the browser screens.
 */
public class BaseActivity extends f {

    /**
     * Bound to the looper of the thread that constructs the activity.
     */
    public Handler handler=new Handler();


}
