/*
 * Routes each untyped onNext item to onResult as a BaseResponse<T>. The cast checks only
 * BaseResponse, so a mismatched T surfaces later, where the data is used.
 */
package com.garvevel.darwin.network.callback;

import com.telmevik.http.BaseResponse;
import com.telmevik.http.callback.BaseResultCallback;

public abstract class ResultCallback<T> extends BaseResultCallback<T> {


    @SuppressWarnings("unchecked")
    @Override
    public void onNext(Object t) {
        onResult((BaseResponse<T>)t);
    }
    
    @Override
    public void onResult(BaseResponse<T> baseResponse) {
        super.onResult(baseResponse);
    }

}
