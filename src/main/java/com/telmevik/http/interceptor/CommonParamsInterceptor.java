/*
 * OkHttp interceptor that rebuilds each request with extra headers and passes it on down the
 * chain. The platform header is always sent; the version header only when a context is given and
 * the package lookup finds a version name.
 */
package com.telmevik.http.interceptor;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the app-wide request parameters as headers: the platform and, with a context, the app's
 * version name.
 */
public class CommonParamsInterceptor implements Interceptor {

    private final Context context;

    public CommonParamsInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any header of the same name already on the request rather than adding
        // a second one.
        Request.Builder builder = chain.request().newBuilder().header("platform", "android");
        if (context != null) {
            try {
                // Looked up on every request; a lookup failure only leaves out the version header.
                String version = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName;
                if (version != null) {
                    builder.header("appVersion", version);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // no version to send
            }
        }
        return chain.proceed(builder.build());
    }
}
