package com.telmevik.http.interceptor;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.telmevik.cache.Cache;
import com.telmevik.cache.CacheManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Attaches the saved session's token (cache key "token_with_user", a JSON object with a "token"
 * member) as the "token" header; without a session the request goes on unchanged.
 */
public class TokenInterceptor implements Interceptor {

    public static final String SESSION_KEY = "token_with_user";

    public TokenInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String token = savedToken();
        if (token == null) {
            return chain.proceed(chain.request());
        }
        return chain.proceed(chain.request().newBuilder().header("token", token).build());
    }

    private static String savedToken() {
        Cache session = CacheManager.getCache(SESSION_KEY);
        if (session == null || session.content == null) {
            return null;
        }
        try {
            JsonElement json = new JsonParser().parse(session.content);
            if (json.isJsonObject() && json.getAsJsonObject().has("token")
                    && !json.getAsJsonObject().get("token").isJsonNull()) {
                return json.getAsJsonObject().get("token").getAsString();
            }
        } catch (RuntimeException e) {
            // not a session this app wrote
        }
        return null;
    }
}
