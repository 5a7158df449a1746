/*
 * Keeps the base URL and debug flag in static fields and sets up the shared Retrofit factory once
 * init is called.
 */
package com.garvevel.darwin.network;

import android.content.Context;

import com.telmevik.http.RetrofitFactory;
import com.telmevik.http.config.BaseHttpConfig;

import java.util.Map;

public class HttpConfig extends BaseHttpConfig {

    public static String baseUrl;
    public static boolean debug;


    /**
     * The context and debug flag are handed on to the RetrofitFactory singleton; baseUrl is only
     * stored here.
     */
    public static void init(Context context, String baseUrl, boolean debug) {
        HttpConfig.baseUrl = baseUrl;
        HttpConfig.debug = debug;
        RetrofitFactory.getInstance().init(context, debug);
    }

    /**
     * Package-private and returns null, so callers get no extra headers from it.
     */
    static
    Map<String, String> getHeaders() {
        return null;
    }
}
