/*
 * Tests of the page's native picker actions (`takePhoto`, `pickPhoto`, `takeVideo`, `pickVideo`)
 * through `PageHost`. `call` sends the page's JSON request, which starts an activity for result.
 * The test writes or names a file and feeds the result back to the activity. The page's "done"
 * callback must then receive the final file path. Native graphics mode lets real JPEGs be encoded
 * and measured. The `Media` provider, registered under the media store's authority, answers video
 * lookups with fixed paths.
 */
package com.garvevel.darwin.ui.picker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.garvevel.darwin.ReadOnlyProvider;
import com.garvevel.darwin.TestBackend;
import com.garvevel.darwin.webview.PageHost;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** takePhoto / pickPhoto / takeVideo / pickVideo from the page, results through HomeActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerBridgeTest {

    private PageHost page;

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Before
    public void setUp() {
        // Registered before the page opens so any media store lookups go to `Media`.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        page = PageHost.open();
    }

    private ShadowActivity.IntentForResult call(String action, boolean crop) {
        // Builds a request such as
        // {"action":"pickPhoto","requireCroppedImage":true,"success":"done"}.
        page.callNative("{\"action\":\"" + action + "\",\"requireCroppedImage\":" + crop + ",\"success\":\"done\"}");
        return shadowOf(page.activity).getNextStartedActivityForResult();
    }

    private static File photo(File file) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // A 1600×3000 JPEG at quality 90; parent folders are created first.
        Bitmap.createBitmap(1600, 3000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /** The picked file's size as "WxH"; the file must exist. */
    private String pickedSize() throws Exception {
        String path = page.awaitCallback("done");
        assertNotNull("no success callback, page got " + page.lastJs(), path);
        assertTrue(path, new File(path).isFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the dimensions, without decoding pixels.
        options.inJustDecodeBounds = true;
        InputStream in = new BufferedInputStream(new FileInputStream(path));
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        return options.outWidth + "x" + options.outHeight;
    }

    @Test
    public void takePhotoCompressesOrCropsTheCameraPhoto() throws Exception {
        ShadowActivity.IntentForResult camera = call("takePhoto", false);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera uses request code 128 whether or not cropping is asked for.
        assertEquals(128, camera.requestCode);
        File shot = photo(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(page.activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The longer side is scaled to 1280 and the aspect kept: 1600 × 1280/3000 = 682.67, which
        // rounds to 683.
        assertEquals("683x1280", pickedSize());
        assertFalse("the camera's scratch file is cleared", shot.exists());

        camera = call("takePhoto", true);
        assertEquals(128, camera.requestCode);
        photo(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(page.activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // With cropping, the result is a 300×300 image.
        assertEquals("300x300", pickedSize());
    }

    @Test
    public void pickPhotoCompressesOrCropsTheGalleryImage() throws Exception {
        Uri image = Uri.fromFile(photo(new File(page.activity.getFilesDir(), "gallery.jpg")));

        ShadowActivity.IntentForResult gallery = call("pickPhoto", false);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());
        // A gallery pick uses 129 without cropping and 127 with it.
        assertEquals(129, gallery.requestCode);
        shadowOf(page.activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals("683x1280", pickedSize());

        gallery = call("pickPhoto", true);
        assertEquals(127, gallery.requestCode);
        shadowOf(page.activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals("300x300", pickedSize());
    }

    @Test
    public void cancelledCropReachesNoCallbackAndEndsThePick() throws Exception {
        Uri image = Uri.fromFile(photo(new File(page.activity.getFilesDir(), "gallery.jpg")));
        ShadowActivity.IntentForResult gallery = call("pickPhoto", true);
        // A cancelled crop result ends the pick, so the late OK result must not produce a "done"
        // callback.
        shadowOf(page.activity).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        // a late result of the cancelled pick is no longer handled
        shadowOf(page.activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertFalse(String.valueOf(page.lastJs()), String.valueOf(page.lastJs()).startsWith("javascript: done"));
    }

    @Test
    public void takeAndPickVideoHandTheVideoFileToThePage() throws Exception {
        Uri video = Uri.parse("content://media/external/video/media/7");

        ShadowActivity.IntentForResult capture = call("takeVideo", false);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        shadowOf(page.activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(video));
        // Id 7 from the capture URI is resolved through `Media` to `PATH` + "7".
        assertEquals(Media.PATH + "7", page.awaitCallback("done"));

        ShadowActivity.IntentForResult pick = call("pickVideo", false);
        assertEquals("video/*", pick.intent.getType());
        shadowOf(page.activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/8")));
        assertEquals(Media.PATH + "8", page.awaitCallback("done"));

        // the system picker's document URI is looked up in the media store; a file URI is its path
        pick = call("pickVideo", false);
        shadowOf(page.activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(
                Uri.parse("content://com.android.providers.media.documents/document/video%3A42")));
        // The result is `PATH` + "42", not `PATH` + "video:42", so the id went into the query as
        // its selection argument.
        assertEquals(Media.PATH + "42", page.awaitCallback("done"));
        pick = call("pickVideo", false);
        shadowOf(page.activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/Movies/clip.mp4")));
        assertEquals("/sdcard/Movies/clip.mp4", page.awaitCallback("done"));
    }

    /**
     * The device's media store: each video's file is PATH + its id (the URI's last segment, or the
     * one selection argument); a scanned file keeps its URI.
     */
    public static class Media extends ReadOnlyProvider {
        /**
         * Prefix of every video path this provider returns.
         */
        static final String PATH = "/sdcard/DCIM/video_";

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {PATH + (args != null ? args[0] : uri.getLastPathSegment())});
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Any call returns a file URI built from `arg` under `EXTRA_STREAM`.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
    }
}
