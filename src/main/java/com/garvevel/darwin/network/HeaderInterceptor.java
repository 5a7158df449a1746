/*
 * An OkHttp interceptor that reads HttpConfig's header map on each request and copies its entries
 * onto a rebuilt request.
 */
package com.garvevel.darwin.network;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's own step in each backend request: adds HttpConfig's headers when there are any.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Map<String, String> headers = HttpConfig.getHeaders();
        // With no headers, the original request is passed on unchanged.
        if (headers == null || headers.isEmpty()) {
            return chain.proceed(chain.request());
        }
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header replaces any existing header of the same name rather than adding a second
            // one.
            builder.header(header.getKey(), header.getValue());
        }
        return chain.proceed(builder.build());
    }
}
