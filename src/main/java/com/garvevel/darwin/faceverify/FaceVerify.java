/*
 * Checks caller-supplied identity and signing values, then runs a cloud face-verification flow and
 * reports the outcome through a listener. verify stores the values and returns silently when the
 * listener is null. It then reports only the first empty value, checks the ID number, and finally
 * calls openCloudFaceService. That method logs in to the SDK with init, starts the secure
 * verification screen only after login succeeds, and sends the listener one response from either
 * onFinish or onLoginFailed. instance() returns a fresh object each time, so each verification
 * keeps its own activity and listener.
 */
package com.garvevel.darwin.faceverify;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.webank.facenum.tools.IdentifyCardValidate;
import com.webank.facenum.tools.WbCloudFaceVerifySdk;
import com.webank.facenum.ui.FaceVerifyStatus;

import org.apache.commons.lang3.StringUtils;

public class FaceVerify {
    private static String TAG = "FaceVerify";
    private String userId = "";
    private String version = "";
    private String appId = "";
    private String nonce = "";
    private String license = "";
    private String sign = "";
    private String name = "";
    private String idNumber = "";
    public static final String DATA_MODE_EASY = "data_mode_easy";
    public static final String DATA_MODE_MID = "data_mode_mid";
    public static final String DATA_MODE_ADVANCED = "data_mode_advanced";


    private FaceVerifyListener listener;
    private Activity activity;


    private FaceVerify() {
    }

    /**
     * Returns a new object on every call rather than a shared one, so two verifications never
     * overwrite each other's fields.
     */
    public static FaceVerify instance() {
        return new FaceVerify();
    }

    public void verify(String name, String idNumber, String userId, String appId, String version, String nonce, String license, String sign, Activity activity, FaceVerifyListener listener) {
        this.idNumber = idNumber;
        this.name = name;
        this.userId = userId;
        this.version = version;
        this.appId = appId;
        this.nonce = nonce;
        this.license = license;
        this.sign = sign;

        // All fields are already assigned at this point, but with no listener there is nowhere to
        // report. Validation and the SDK launch are both skipped.
        if (null == listener) return;

        this.activity = activity;
        this.listener = listener;

        // The checks run in a fixed order: name, ID number, userId, version, appId, nonce,
        // license, sign. isEmpty treats null and "" as empty, but " " passes.
        if (StringUtils.isEmpty(this.name)) {
            this.listener.callBack(FaceVerifyResponse.response("用户姓名不能为空", false));
        } else if (StringUtils.isEmpty(this.idNumber)) {
            this.listener.callBack(FaceVerifyResponse.response("用户证件号不能为空", false));
        } else if (StringUtils.isEmpty(this.userId)) {
            this.listener.callBack(FaceVerifyResponse.response("参数userId不能为空", false));
        } else if (StringUtils.isEmpty(this.version)) {
            this.listener.callBack(FaceVerifyResponse.response("参数version不能为空", false));
        } else if (StringUtils.isEmpty(this.appId)) {
            this.listener.callBack(FaceVerifyResponse.response("参数appId不能为空", false));
        } else if (StringUtils.isEmpty(this.nonce)) {
            this.listener.callBack(FaceVerifyResponse.response("参数nonce不能为空", false));
        } else if (StringUtils.isEmpty(this.license)) {
            this.listener.callBack(FaceVerifyResponse.response("参数license不能为空", false));
        } else if (StringUtils.isEmpty(this.sign)) {
            this.listener.callBack(FaceVerifyResponse.response("参数sign不能为空", false));

        } else if (!StringUtils.equals(IdentifyCardValidate.validate_effective(this.idNumber), this.idNumber)) {
            this.listener.callBack(FaceVerifyResponse.response("用户证件号错误", false));

        } else {
            this.openCloudFaceService();
        }
    }


    private void openCloudFaceService() {
        // The mode is always ADVANCED, whatever the DATA_MODE constants hold.
        final FaceVerifyStatus.Mode mode = FaceVerifyStatus.Mode.ADVANCED;

        // The order number is the prefix plus the current milliseconds; at 1700000000000 ms it is
        // "EXAMPLECO1700000000000". Two calls within the same millisecond produce the same order
        // number.
        String orderNo = "EXAMPLECO" + System.currentTimeMillis();
        Bundle inputData = new Bundle();
        // InputData takes its arguments by position, so this order must match the SDK constructor.
        // The "01", ip and location strings are passed literally.
        inputData.putSerializable("inputData", new WbCloudFaceVerifySdk.InputData(
                name,
                "01",
                idNumber,
                orderNo,
                "ip=114..114.114.114",
                "lgt=114.114;lat=114.114",
                appId,
                version,
                nonce,
                userId,
                sign,
                false,
                mode,
                license
        ));
        inputData.putBoolean("showSuccessPage", true);
        inputData.putBoolean("showFailPage", true);
        inputData.putString("colorMode", "black");
        // init logs in to the SDK using the caller's activity. The listener below receives one of
        // the two outcomes.
        WbCloudFaceVerifySdk.getInstance().init(activity, inputData,
                new WbCloudFaceVerifySdk.FaceVerifyLoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        // Verification is started only from the login-success path, so it never
                        // runs when login fails.
                        WbCloudFaceVerifySdk.getInstance().startActivityForSecurity(new WbCloudFaceVerifySdk.FaceVerifyResultForSecureListener() {
                                                                                        @Override
                                                                                        public void onFinish(int errorCode, boolean isNeedLogin, String faceCode, String faceMsg,
                                                                                                             String sign, Bundle businessLogicData) {
                                                                                            // Null code and message become "", so the logs and
                                                                                            // the failure text never show "null".
                                                                                            faceCode = faceCode == null ? "" : faceCode;
                                                                                            faceMsg = faceMsg == null ? "" : faceMsg;
                                                                                            // Only errorCode 0 counts as success. Any other code
                                                                                            // reports failure, with faceMsg appended to the
                                                                                            // text.
                                                                                            if (errorCode == 0) {
                                                                                                Log.d(TAG, "刷脸成功！errorCode=" + errorCode +
                                                                                                        " ;faceCode= " + faceCode +
                                                                                                        " ;faceMsg=" + faceMsg +
                                                                                                        " ;Sign=" + sign);
                                                                                                listener.callBack(FaceVerifyResponse.response("人脸识别成功!", true));
                                                                                            } else {
                                                                                                listener.callBack(FaceVerifyResponse.response("人脸识别失败," + faceMsg, false));
                                                                                                Log.d(TAG, "刷脸失败！errorCode=" + errorCode +
                                                                                                        " ;faceCode= " + faceCode +
                                                                                                        " ;faceMsg=" + faceMsg +
                                                                                                        " ;Sign=" + sign);
                                                                                            }
                                                                                        }
                                                                                    }
                        );
                    }


                    @Override
                    public void onLoginFailed(String code, String msg) {
                        Log.i(TAG, "onLoginFailed!");
                        String message = "CODE:" + code + ",MSG:" + msg;

                        // Code "-20000" is reported as a parameter error, and any other code as an
                        // SDK login failure. For example, code "-1" with msg "x" gives
                        // "...,CODE:-1,MSG:x".
                        if (StringUtils.equals(code, "-20000")) {
                            listener.callBack(FaceVerifyResponse.response("人脸识别失败,传入参数有误," + message, false));
                        } else {
                            listener.callBack(FaceVerifyResponse.response("人脸识别失败,登录刷脸sdk失败," + message, false));
                        }
                    }
                });
    }


    public interface FaceVerifyListener {
        void callBack(FaceVerifyResponse response);
    }
}
