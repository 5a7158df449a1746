// Replacement for the image-crop helper's result handler (org.a.a.a.e, a library not served),
// written from its callers (ImagePicker).
package org.a.a.a;

import android.content.Intent;
import android.net.Uri;

/** Receives what the helper {@link f} makes of a camera / gallery result. */
public interface e {

    /** The photo is ready: cropped to a file when the parameters ask for cropping. */
    void a(Uri uri);

    /** The photo was compressed to this file. */
    void b(Uri uri);

    void onCancel();

    /** The photo could not be had; the message says why. */
    void a(String message);

    /** Starts an intent for a result on the helper's behalf. */
    void a(Intent intent, int requestCode);

    /** The parameters of the pick now running. */
    g g();
}
