/*
 * Abstract response envelope exposing a code, a message, a typed payload and a success flag.
 */
package com.telmevik.http;

public abstract class BaseResponse<T> {

    public abstract int getCode();

    public abstract String getMsg();

    public abstract T getData();

    public abstract boolean isOk();

}
