/*
 * Drives the ID-card scan request under Robolectric. A page sends a scanIDCard action through
 * PageHost, and the tests check three things: the permission gate, the camera screen that
 * HomeActivity starts for a result, and what happens when the recognition engine refuses the
 * picture. Where the engine is needed, RecogService's own binder is registered for bindService so
 * the camera screen connects to it in-process. The shared helper presses eject and take-picture
 * and then feeds one preview frame, which binds the engine on a frame thread. Only once that
 * connection exists does a later frame take the picture.
 */
package com.kernal.passport.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.graphics.PixelFormat;
import android.view.SurfaceView;
import android.view.View;

import com.garvevel.darwin.ui.app.HomeActivity;
import com.garvevel.darwin.webview.PageHost;
import com.kernal.R;
import com.kernal.passportreader.sdk.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import kernal.idcard.android.RecogService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** scanIDCard from a page: the permission gate, the camera screen, and the engine's refusal. */
@RunWith(RobolectricTestRunner.class)
public class IDCardScanTest {
    /**
     * The success callback onCard is what the page would be called back with; the refusal test
     * checks that no javascript: URL ever reaches the page.
     */
    private static final String SCAN = "{\"action\":\"scanIDCard\",\"success\":\"onCard\"}";

    @Test
    public void missingPermissionsAreToldAndNoCameraOpens() {
        PageHost page = PageHost.open();
        HomeActivity home = page.activity;
        page.callNative(SCAN);

        // No permissions are granted in this test, so the request stops at the toast and no
        // activity is started.
        assertEquals("Insufficient permissions to perform this action！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void pictureIsRefusedByTheEngineAndThePageHearsNothing() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(IDCardScan.PERMISSION);
        PageHost page = PageHost.open();
        HomeActivity home = page.activity;
        page.callNative(SCAN);

        // Granting IDCardScan.PERMISSION lets the request through, so HomeActivity starts the
        // camera screen for a result under REQUEST_IDCARD.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(IDCardScan.REQUEST_IDCARD, started.requestCode);
        assertEquals(2, started.intent.getIntExtra("nMainId", -1));

        // Registering the service's binder makes bindService from the camera screen connect to
        // RecogService in the same process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecogService.class),
                Robolectric.buildService(RecogService.class).create().get().onBind(null));
        // The camera screen is built from the very intent HomeActivity started, so it sees the
        // same extras.
        final CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started.intent).setup().get();
        askForAPictureAndBindTheEngine(app, camera);
        // With the engine connected, this frame takes the picture; the refusal shows exception9,
        // and the screen finishes with RESULT_CANCELED.
        camera.processPreviewFrame();

        assertEquals(camera.getString(R.string.exception9), ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
        // Handing that cancelled result back to HomeActivity must leave the page without a
        // javascript: callback.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertFalse(page.lastJs().startsWith("javascript:"));
    }

    @Test
    public void refusalOnTheFrameThreadIsToldAndClosesTheCameraScreen() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecogService.class),
                Robolectric.buildService(RecogService.class).create().get().onBind(null));
        // Here the camera screen is built without an intent, so no page is involved; only the
        // refusal toast and the closing are checked.
        final CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        askForAPictureAndBindTheEngine(app, camera);
        // this frame takes the picture, and the engine's refusal comes back on the frame thread
        camera.onPreviewFrame(new byte[640 * 480 * 3 / 2], null);
        // The refusal arrives on the frame thread, so the test polls until the screen is
        // finishing, then idles the main looper before reading the latest toast.
        PageHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return camera.isFinishing();
            }
        });
        PageHost.idle();
        assertEquals(camera.getString(R.string.exception9), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backButtonClosesTheCameraScreen() {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        SurfaceView surface = (SurfaceView) find(camera, "surfaceViwe");
        // The surface is reported as 480 by 800 before the back button is clicked.
        camera.surfaceChanged(surface.getHolder(), PixelFormat.RGBA_8888, 480, 800);

        click(camera, "imbtn_camera_back");
        assertTrue(camera.isFinishing());
    }

    /**
     * Views are looked up by resource name, resolved in the activity's own package at run time,
     * because the tests refer to ids as strings.
     */
    private static View find(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private static void click(Activity activity, String id) {
        find(activity, id).performClick();
    }

    /**
     * Asks for a picture; the first preview frame binds the engine (on the frame thread), and once
     * that frame is done the engine connects, so the next frame takes the picture.
     */
    private static void askForAPictureAndBindTheEngine(final Application app, final CameraActivity camera) throws Exception {
        click(camera, "imbtn_eject");
        click(camera, "imbtn_takepic");
        // The frame buffer holds 640 * 480 * 3 / 2 = 460800 bytes, all zero; only its arrival
        // matters here.
        camera.onPreviewFrame(new byte[640 * 480 * 3 / 2], null);
        // Polls until the camera's serviceConnection is among the application's bound connections,
        // which shows the first frame's bind has been made.
        PageHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).getBoundServiceConnections().contains(camera.serviceConnection);
            }
        });
        // The main looper is drained while this thread holds the camera's monitor, so any other
        // thread synchronizing on the camera waits until the pending main-thread work is done.
        synchronized (camera) {
            PageHost.idle();
        }
    }
}
