/*
 * Singleton that builds Retrofit services for a given base URL, using Gson conversion and RxJava
 * call adapters, each on a new OkHttpClient. init should run before create, because the
 * common-params and token interceptors receive the stored context, and the debug flag decides
 * whether full body logging is added.
 */
package com.telmevik.http;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.telmevik.http.interceptor.CommonParamsInterceptor;
import com.telmevik.http.interceptor.TokenInterceptor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class RetrofitFactory {

    private static RetrofitFactory instance;
    private Context context;
    private boolean debug;

    public void init(Context context, boolean debug) {
        this.context = context;
        this.debug = debug;
    }

    public static RetrofitFactory getInstance() {
        if (instance == null) {
            instance = new RetrofitFactory();
        }
        return instance;
    }

    /**
     * Each call builds a new client and Retrofit instance; ApiClient keeps the resulting service
     * so this runs only once there.
     */
    public <T> T create(final Class<T> service, String baseUrl, Interceptor interceptor) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(buildClient(interceptor))
                .build()
                .create(service);
    }

    /**
     * Interceptors run in the order they are added: common params, then token, then the caller's
     * optional one, with logging last. The log therefore shows the request after the others have
     * changed it.
     */
    private OkHttpClient buildClient(Interceptor interceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new CommonParamsInterceptor(context))
                .addInterceptor(new TokenInterceptor(context));
        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }
        if (debug) {
            HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logInterceptor);
        }
        return builder.build();
    }

}
