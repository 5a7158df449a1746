/*
 * Checked exception that carries a numeric error code along with its message, returned by getCode.
 */
package com.telmevik.http;

/**
 * API异常
 */

public class ApiException extends Exception  {

    private int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
