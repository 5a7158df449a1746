/*
 * Persists a login result twice: the whole token-and-user object as JSON in the permanent cache,
 * and the user alone as Base64-encoded JSON in AccountPrefs.token.
 */
package com.garvevel.darwin.ui;

import android.util.Base64;

import com.garvevel.darwin.AccountPrefs;
import com.garvevel.darwin.base.SubscriptionPresenter;
import com.garvevel.darwin.model.User;
import com.garvevel.darwin.network.bean.TokenWithUser;
import com.google.gson.Gson;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.telmevik.cache.CacheManager;

public class TokenSavePresenter<V extends MvpView> extends SubscriptionPresenter<V> {
    void saveSession(TokenWithUser tokenWithUser) {
        Gson gson = new Gson();
        CacheManager.putPermanent("token_with_user", gson.toJson(tokenWithUser));
        User user = tokenWithUser.user;
        String current = gson.toJson(user);
        // getBytes uses the platform default charset, and Base64.DEFAULT wraps long output with
        // line breaks and ends it with a newline.
        AccountPrefs.token = Base64.encodeToString(current.getBytes(), Base64.DEFAULT);
    }
}
