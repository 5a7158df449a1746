// Stand-in for the Kernal ID-card OCR engine service (kernal.idcard.android.RecogService), which is
// not available here: it holds the engine settings its callers set, and its binder refuses every
// recognition (no licensed engine), with codes chosen so the callers end cleanly.
package kernal.idcard.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class RecogService extends Service {

    /** The code every refused call returns: no licensed engine. */
    public static final int NOT_AUTHORIZED = -1;

    public static int engineLanguage;
    public static int languageType;
    public static boolean takePicMode;
    public static boolean resetFlag;
    public static int docCode;
    public static int mainId;
    public static boolean isImportRecog;
    public static boolean offlineAuthOnly;

    @Override
    public IBinder onBind(Intent intent) {
        return new RecogBinder();
    }

    public class RecogBinder extends Binder {

        /** Refuses: the result carries the refusal in every code and no fields. */
        public RecogResult recognize(RecogParams params) {
            RecogResult result = new RecogResult();
            result.returnAuthority = NOT_AUTHORIZED;
            result.code1 = NOT_AUTHORIZED;
            result.status = NOT_AUTHORIZED;
            result.returnRecogIdCard = NOT_AUTHORIZED;
            return result;
        }

        /** Refuses every preview frame. */
        public int recognizeFrame(byte[] data, int width, int height, int format, int rotation) {
            return NOT_AUTHORIZED;
        }

        public int getRecogResult(int index) {
            return NOT_AUTHORIZED;
        }

        public int checkFrame() {
            return NOT_AUTHORIZED;
        }

        /** No light spot is ever found on a refused frame. */
        public int detectLightSpot() {
            return NOT_AUTHORIZED;
        }

        public void setCropRect(int left, int top, int right, int bottom) {
        }

        public void setRotation(int rotation) {
        }

        public void setCropType(int cropType) {
        }

        public void setSpotThreshold(int threshold) {
        }

        /** No corners are found on a refused frame: the points stay as they are. */
        public void fillCornerPoints(CornerPoints points) {
        }
    }
}
