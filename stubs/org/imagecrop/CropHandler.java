// Replacement for the image-crop helper's result handler (a library not served),
// written from its callers (ImagePicker).
package org.imagecrop;

import android.content.Intent;
import android.net.Uri;

/** Receives what the helper {@link CropHelper} makes of a camera / gallery result. */
public interface CropHandler {

    /** The photo is ready: cropped to a file when the parameters ask for cropping. */
    void onPhotoReady(Uri uri);

    /** The photo was compressed to this file. */
    void onCompressed(Uri uri);

    void onCancel();

    /** The photo could not be had; the message says why. */
    void onFailed(String message);

    /** Starts an intent for a result on the helper's behalf. */
    void startActivityForResult(Intent intent, int requestCode);

    /** The parameters of the pick now running. */
    CropParams getParams();
}
