/*
 * Sends the real name and password to the login service and, when the result reports success,
 * saves the returned token and user through saveSession before the reply reaches the UI. The
 * activity then receives onLoginSuccess or onLoginError, but only while it is still attached.
 */
package com.garvevel.darwin.ui;

import com.garvevel.darwin.network.api.LoginApi;
import com.garvevel.darwin.network.bean.LoginParam;
import com.garvevel.darwin.network.bean.ObjApiResult;
import com.garvevel.darwin.network.bean.TokenWithUser;
import com.garvevel.darwin.network.callback.ResultCallback;
import com.telmevik.http.RxTransformers;

import rx.functions.Action1;

public class LoginPresenter extends TokenSavePresenter<LoginActivity> {
    void login(String realName, String password) {
        // The doOnNext step sits ahead of ioToMain in the chain, so the session is stored before
        // either callback below runs.
        addSubscription(LoginApi.getService().login(new LoginParam(realName, password)).doOnNext(new Action1<ObjApiResult<TokenWithUser>>() {
            @Override
            public void call(final ObjApiResult<TokenWithUser> response) {
                TokenWithUser tokenWithUser = response.getData();
                if (response.isOk()) saveSession(tokenWithUser);
            }
        }).compose(RxTransformers.ioToMain()).subscribe(new ResultCallback<TokenWithUser>() {
            @Override
            public void onSuccess(TokenWithUser response) {
                // The response can arrive after the activity has gone, so the view is only touched
                // while it is attached.
                if (isViewAttached()) {
                    getView().onLoginSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttached()) {
                    getView().onLoginError(e);
                }
            }
        }));
    }
}
