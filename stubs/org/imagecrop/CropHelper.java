// Replacement for the image-crop helper (a library not served), written from its
// callers (ImagePicker): camera / gallery intents, result handling, cropping and compressing.
package org.imagecrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The camera writes its photo to the parameters' uri (a scratch file); the gallery returns the
 * picked image as the result's data. A photo to crop is cut to its centre square of CROP_SIZE px;
 * a photo to compress is scaled to at most COMPRESS_MAX_SIDE px and saved as JPEG. Results are
 * new files beside the scratch folder, which clearScratch() empties.
 */
public class CropHelper {

    public static final int REQUEST_CROP = 127;
    public static final int REQUEST_CAMERA = 128;
    public static final int REQUEST_PICK = 129;

    static final int CROP_SIZE = 300;
    static final int COMPRESS_MAX_SIDE = 1280;
    static final int COMPRESS_QUALITY = 80;

    private static File scratch;

    static synchronized File scratchDir(Context context) {
        scratch = new File(baseDir(context), "crop_tmp");
        scratch.mkdirs();
        return scratch;
    }

    private static File baseDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /** The camera intent: the photo goes to params.uri. */
    public static Intent cameraIntent(CropParams params) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
        return intent;
    }

    /** The gallery intent: any one image. */
    public static Intent galleryIntent(CropParams params) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    /** Handles the result of a camera / gallery intent; results of other requests are left alone. */
    public static void onActivityResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        if (handler == null || (requestCode != REQUEST_CROP && requestCode != REQUEST_CAMERA
                && requestCode != REQUEST_PICK)) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCancel();
            return;
        }
        CropParams params = handler.getParams();
        if (resultCode != Activity.RESULT_OK || params == null) {
            handler.onFailed("no image");
            return;
        }
        Uri source = requestCode == REQUEST_CAMERA ? params.uri : (data != null ? data.getData() : null);
        if (source == null) {
            handler.onFailed("no image");
            return;
        }
        try {
            Uri photo = params.crop ? crop(params.context, source) : source;
            handler.onPhotoReady(photo);
            if (params.compress) {
                handler.onCompressed(compress(params.context, photo));
            }
        } catch (IOException ex) {
            handler.onFailed(ex.getMessage());
        }
    }

    /** Deletes the scratch files (camera photos) of the picks so far. */
    public static synchronized void clearScratch() {
        File[] files = scratch != null ? scratch.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static Uri crop(Context context, Uri source) throws IOException {
        Bitmap bitmap = decode(context, source, CROP_SIZE);
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        return save(context, Bitmap.createScaledBitmap(square, CROP_SIZE, CROP_SIZE, true), "crop_", 100);
    }

    private static Uri compress(Context context, Uri source) throws IOException {
        Bitmap bitmap = decode(context, source, COMPRESS_MAX_SIDE);
        float scale = (float) COMPRESS_MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        return save(context, bitmap, "compressed_", COMPRESS_QUALITY);
    }

    /** Decodes the image, sampled down while both sides stay at least minSide. */
    private static Bitmap decode(Context context, Uri uri, int minSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= minSide
                && options.outHeight / (options.inSampleSize * 2) >= minSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        in = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("not an image: " + uri);
        }
        return bitmap;
    }

    private static Uri save(Context context, Bitmap bitmap, String prefix, int quality) throws IOException {
        File dir = new File(baseDir(context), "cropped");
        dir.mkdirs();
        File file = File.createTempFile(prefix, ".jpg", dir);
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("cannot write " + file);
            }
        } finally {
            out.close();
        }
        return Uri.fromFile(file);
    }
}
