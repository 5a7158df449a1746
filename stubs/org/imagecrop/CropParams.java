// Replacement for the image-crop helper's parameters (a library not served),
// written from its callers (ImagePicker).
package org.imagecrop;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * One pick: crop the image, compress it; uri = the file the camera writes its photo to.
 */
public class CropParams {

    public final Context context;
    public boolean crop = true;
    public boolean compress = false;
    public final Uri uri;

    public CropParams(Context context) {
        this.context = context;
        this.uri = Uri.fromFile(new File(CropHelper.scratchDir(context), "camera_" + System.currentTimeMillis() + ".jpg"));
    }
}
