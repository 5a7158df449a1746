/*
 * Maps the server's result JSON (status string, error message list, data) onto BaseResponse.
 * Status "0" means success, and the first error message becomes the message.
 */
package com.garvevel.darwin.network.bean;

import com.telmevik.http.BaseResponse;

import java.util.ArrayList;

public class ObjApiResult<T> extends BaseResponse<T> {
    @Override
    public boolean isOk() {
        return "0".equals(status);
    }

    @Override
    public String getMsg() {
        return errorMessages != null && errorMessages.size() > 0 ? errorMessages.get(0) : null;
    }

    @Override
    public int getCode() {
        try {
            // Null or non-numeric status gives -1, e.g. "E1" yields -1 while "12" yields 12.
            return status != null ? Integer.parseInt(status) : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public T getData() {
        return data;
    }

    private T data;
    private String status;
    private ArrayList<String> errorMessages;

}
