/*
 * Lazily builds a single Retrofit service with one GET method that takes its URL per call, and
 * exposes it as fetchPage. The request runs on the IO scheduler and the raw body is delivered on
 * the Android main thread. Under Retrofit's @Url rules, an absolute URL replaces the base URL, and
 * a relative one resolves against it.
 */
package com.telmevik.http;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

import okhttp3.ResponseBody;

/**
 * Api客户端请求类
 */

public class ApiClient {

    private static ApiClient instance;
    private ApiClient.ApiService service;

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public interface ApiService {
        @GET
        Observable<ResponseBody> getPage(@Url String url);
    }

    private ApiClient.ApiService getService() {
        if (service == null) {
            service = RetrofitFactory.getInstance().create(ApiClient.ApiService.class, "http://general.xxx.com", null);
        }
        return service;
    }

    public Observable<ResponseBody> fetchPage(String url) {
        return getService().getPage(url)
                .compose(RxTransformers.<ResponseBody>ioToMain());
    }

}
