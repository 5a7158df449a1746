/*
 * Narrows BaseRawCallback's untyped onNext to onResponseBody by casting each item to ResponseBody.
 * Any other item type throws ClassCastException.
 */
package com.garvevel.darwin.network.callback;

import com.telmevik.http.callback.BaseRawCallback;

import okhttp3.ResponseBody;

public abstract class RawCallback extends BaseRawCallback {


    @Override
    public void onNext(Object t) {
        onResponseBody((ResponseBody)t);
    }

    @Override
    public void onResponseBody(ResponseBody body) {
        super.onResponseBody(body);
    }
    
}
