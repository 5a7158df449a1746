package com.garvevel.darwin.faceverify;

/**
 * The result of a face verification as the page receives it (serialised by fastjson).
 */
public class FaceVerifyResponse {
    private String msg;
    private boolean success;

    public static FaceVerifyResponse response(String msg, boolean success) {
        FaceVerifyResponse response = new FaceVerifyResponse();
        response.msg = msg;
        response.success = success;
        return response;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }
}
