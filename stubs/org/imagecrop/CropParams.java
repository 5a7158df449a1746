// Replacement for the image-crop helper's parameters (org.a.a.a.g, a library not served),
// written from its callers (ImagePicker).
package org.a.a.a;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * One pick: p = crop the image, q = compress it; uri = the file the camera writes its photo to.
 */
public class g {

    public final Context context;
    public boolean p = true;
    public boolean q = false;
    public final Uri uri;

    public g(Context context) {
        this.context = context;
        this.uri = Uri.fromFile(new File(f.scratchDir(context), "camera_" + System.currentTimeMillis() + ".jpg"));
    }
}
