// Stand-in for the WeBank cloud face-verification SDK (com.webank.facenum.tools.WbCloudFaceVerifySdk):
// the cloud service and its licence check are not reachable here, so login always fails (a blank
// licence as bad input) and no verification ever succeeds.
package com.webank.facenum.tools;

import android.content.Context;
import android.os.Bundle;

import com.webank.facenum.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {

    /** Login failure code for bad input parameters. */
    public static final String CODE_BAD_INPUT = "-20000";
    /** Login failure code when the cloud service cannot be reached. */
    public static final String CODE_UNAVAILABLE = "-10000";

    private static WbCloudFaceVerifySdk instance;

    public static synchronized WbCloudFaceVerifySdk getInstance() {
        if (instance == null) {
            instance = new WbCloudFaceVerifySdk();
        }
        return instance;
    }

    /** Logs in to the cloud service: always fails, so verification never starts. */
    public void init(Context context, Bundle data, FaceVerifyLoginListener listener) {
        InputData input = data == null ? null : (InputData) data.getSerializable("inputData");
        if (input == null || input.keyLicence == null || input.keyLicence.trim().isEmpty()) {
            listener.onLoginFailed(CODE_BAD_INPUT, "keyLicence is empty");
        } else {
            listener.onLoginFailed(CODE_UNAVAILABLE, "cloud face service not available");
        }
    }

    /** Verification without a login: always fails. */
    public void startActivityForSecurity(FaceVerifyResultForSecureListener listener) {
        listener.onFinish(-1, true, CODE_UNAVAILABLE, "not logged in", null, null);
    }

    public interface FaceVerifyLoginListener {
        void onLoginSuccess();

        void onLoginFailed(String code, String msg);
    }

    public interface FaceVerifyResultForSecureListener {
        void onFinish(int errorCode, boolean isNeedLogin, String faceCode, String faceMsg, String sign,
                      Bundle businessLogicData);
    }

    public static class InputData implements Serializable {
        public final String name, idType, idNo, orderNo, clientIp, gps, appId, appVersion, nonce,
                userId, sign, keyLicence;
        public final boolean isRecordVideo;
        public final FaceVerifyStatus.Mode mode;

        public InputData(String name, String idType, String idNo, String orderNo, String clientIp,
                         String gps, String appId, String appVersion, String nonce, String userId,
                         String sign, boolean isRecordVideo, FaceVerifyStatus.Mode mode,
                         String keyLicence) {
            this.name = name;
            this.idType = idType;
            this.idNo = idNo;
            this.orderNo = orderNo;
            this.clientIp = clientIp;
            this.gps = gps;
            this.appId = appId;
            this.appVersion = appVersion;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.isRecordVideo = isRecordVideo;
            this.mode = mode;
            this.keyLicence = keyLicence;
        }
    }
}
