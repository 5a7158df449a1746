/*
 * Exposes a lazily created Retrofit client for login. Its two calls post either credentials or a
 * saved token and emit the parsed token and user wrapped in an ObjApiResult.
 */
package com.garvevel.darwin.network.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

import com.garvevel.darwin.network.HeaderInterceptor;
import com.garvevel.darwin.network.HttpConfig;
import com.garvevel.darwin.network.bean.LoginParam;
import com.garvevel.darwin.network.bean.ObjApiResult;
import com.garvevel.darwin.network.bean.TokenParam;
import com.garvevel.darwin.network.bean.TokenWithUser;
import com.telmevik.http.RetrofitFactory;

public class LoginApi {


    public interface LoginService {

        @POST("/ls/services/mobile/loginService")
        Observable<ObjApiResult<TokenWithUser>> login(@Body LoginParam loginParam);

        /**
         * Same path as login, so only the posted body differs between the two calls.
         */
        @POST("/ls/services/mobile/loginService")
        Observable<ObjApiResult<TokenWithUser>> loginByToken(@Body TokenParam tokenParam);
    }

    /**
     * Built on the first getService call with the shared base URL and header interceptor, then
     * returned on every later call.
     */
    private static LoginService service;

    public static LoginService getService() {
        if (service == null)
            service = RetrofitFactory.getInstance().create(LoginService.class
                , HttpConfig.baseUrl, new HeaderInterceptor());
        return service;
    }
}
