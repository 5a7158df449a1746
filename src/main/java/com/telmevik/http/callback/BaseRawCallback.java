package com.telmevik.http.callback;

import okhttp3.ResponseBody;
import rx.Subscriber;

/**
 * Subscriber for raw response bodies; a subclass reads the body in onResponseBody.
 */
public abstract class BaseRawCallback extends Subscriber<Object> {

    public void onResponseBody(ResponseBody body) {
    }

    @Override
    public void onCompleted() {
    }
}
