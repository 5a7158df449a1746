// Stand-in for the WeBank cloud face SDK's verification status (com.webank.facenum.ui.FaceVerifyStatus):
// the one liveness mode its caller names.
package com.webank.facenum.ui;

public class FaceVerifyStatus {

    public enum Mode {
        ADVANCED
    }
}
