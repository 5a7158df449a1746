package com.telmevik.http.callback;

import com.telmevik.http.ApiException;
import com.telmevik.http.BaseResponse;

import rx.Subscriber;

/**
 * Subscriber for enveloped results: an ok envelope gives its data to onSuccess, any other one
 * goes to onError as an ApiException with the envelope's code and message.
 */
public abstract class BaseResultCallback<T> extends Subscriber<Object> {

    public void onResult(BaseResponse<T> response) {
        if (response.isOk()) {
            onSuccess(response.getData());
        } else {
            onError(new ApiException(response.getCode(), response.getMsg()));
        }
    }

    public abstract void onSuccess(T data);

    @Override
    public void onCompleted() {
    }
}
