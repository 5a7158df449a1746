/*
 * Gson-mapped reply holding a message and a success flag. The flag is a boxed Boolean, so it stays
 * null when the JSON field is missing.
 */
package com.garvevel.darwin.model;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    @SerializedName("msg")
    private String msg;

    @SerializedName("success")
    private Boolean success;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
