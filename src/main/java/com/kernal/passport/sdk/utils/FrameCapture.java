/*
 * The constructor does all the work and keeps nothing: it clamps the rectangle to the frame,
 * encodes that region as a JPEG at quality 90 in memory, then writes it to a new file, logging any
 * write failure.
 */
package com.kernal.passport.sdk.utils;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the captured part of a preview frame (NV21) as a JPEG in AndroidWT/IdCapture on external
 * storage, named by its tag and the time of capture.
 */
public class FrameCapture {

    public FrameCapture(byte[] nv21, int width, int height, int left, int top, int right, int bottom, String tag) {
        // Example: on a 640-wide frame, left -10 and right 700 become 0 and 640; if right ends up
        // at or before left the rectangle is empty and nothing is saved.
        Rect crop = new Rect(Math.max(0, left), Math.max(0, top), Math.min(width, right), Math.min(height, bottom));
        if (nv21 == null || crop.isEmpty()) {
            return;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // width and height must match the NV21 buffer; only the crop region is encoded.
        new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(crop, 90, jpeg);
        File dir = new File(Environment.getExternalStorageDirectory(), "AndroidWT/IdCapture");
        dir.mkdirs();
        FileOutputStream out = null;
        try {
            // Names differ only by millisecond time, so two captures with the same tag in the same
            // millisecond write to one file.
            out = new FileOutputStream(new File(dir, tag + "_" + System.currentTimeMillis() + ".jpg"));
            out.write(jpeg.toByteArray());
        } catch (IOException e) {
            Log.w("FrameCapture", "frame not saved", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
