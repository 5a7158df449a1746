/*
 * Fetches any URL as a raw response body through a singleton holding a lazily built Retrofit
 * service. Because the @Url parameter replaces the base URL, the fixed base given at creation only
 * matters for relative paths. Results pass through RxTransformers.ioToMain before reaching
 * callers.
 */
package com.garvevel.darwin.network.api;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

import com.garvevel.darwin.network.HeaderInterceptor;
import com.telmevik.http.RxTransformers;
import com.telmevik.http.RetrofitFactory;

import okhttp3.ResponseBody;

public class UrlFetcher {
    private static UrlFetcher instance;
    private UrlService service;

    public static UrlFetcher getInstance() {
        if (instance == null)
            instance = new UrlFetcher();
        return instance;
    }

    public Observable<ResponseBody> fetch(String url) {
        // Built once, on the first fetch, and kept in the singleton for later fetches.
        if (service == null)
            service = RetrofitFactory.getInstance()
                    .create(UrlService.class
                            , "http://general.xxx.com"
                            , new HeaderInterceptor());
        return service.fetch(url)
                .compose(RxTransformers.<ResponseBody>ioToMain());
    }

    interface UrlService {
        @GET
        Observable<ResponseBody> fetch(@Url String url);
    }
}
