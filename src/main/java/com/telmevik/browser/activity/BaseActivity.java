/*
 * Base activity that gives subclasses one shared main-thread Handler.
 */
package com.telmevik.browser.activity;

import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    public Handler handler=new Handler();


}
