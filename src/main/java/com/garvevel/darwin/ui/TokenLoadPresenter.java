/*
 * Exchanges a single-sign-on token for a session token and user through the login service, saves a
 * successful result, and reports the outcome to the launch screen. The save runs in doOnNext
 * before the ioToMain switch, so it is done off the main thread before the view learns of success.
 */
package com.garvevel.darwin.ui;

import com.garvevel.darwin.network.api.LoginApi;
import com.garvevel.darwin.network.bean.ObjApiResult;
import com.garvevel.darwin.network.bean.TokenParam;
import com.garvevel.darwin.network.bean.TokenWithUser;
import com.garvevel.darwin.network.callback.ResultCallback;
import com.telmevik.http.RxTransformers;

import rx.functions.Action1;

public class TokenLoadPresenter extends TokenSavePresenter<AppLaunchActivity> {

    void fetchToken(String ssoToken) {
        addSubscription(
            LoginApi.getService().loginByToken(new TokenParam(ssoToken)).doOnNext(new Action1<ObjApiResult<TokenWithUser>>() {
                @Override
                public void call(final ObjApiResult<TokenWithUser> response) {
                    TokenWithUser tokenWithUser = response.getData();
                    // Only responses marked ok are persisted; others still flow on to the
                    // callback.
                    if (response.isOk()) saveSession(tokenWithUser);
                }
            }).compose(RxTransformers.ioToMain()).subscribe(new ResultCallback<TokenWithUser>() {
            @Override
            public void onSuccess(TokenWithUser response) {
                // The view may have detached while the request was in flight, so each callback
                // checks before touching it.
                if (isViewAttached()) {
                    getView().onSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttached()) {
                    getView().onLoadError(e);
                }
            }
        }));
    }

}
