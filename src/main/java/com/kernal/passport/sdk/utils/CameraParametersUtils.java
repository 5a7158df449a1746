package com.kernal.passport.sdk.utils;

import android.app.Activity;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;

import java.util.List;

/**
 * Screen and camera preview sizes for the camera screen: the screen size, the preview size the
 * camera delivers, and the size the preview is shown at (fitted into the screen, its shape kept).
 */
public class CameraParametersUtils {
    public int srcWidth, srcHeight;
    public int surfaceWidth, surfaceHeight;
    public int preWidth, preHeight;

    public CameraParametersUtils(Activity activity) {
        setScreenSize(activity);
        surfaceWidth = srcWidth;
        surfaceHeight = srcHeight;
    }

    /** The whole screen in pixels, as it is turned now. */
    public void setScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        srcWidth = metrics.widthPixels;
        srcHeight = metrics.heightPixels;
    }

    /**
     * The turn (0, 90, 180 or 270 degrees) the back camera's preview needs for the screen as it is
     * turned now: its sensor is mounted along the screen's long side, which makes 90 for a screen
     * that is upright in its natural position and 0 for one that lies on its side. With no screen
     * size known the previous value stays.
     */
    public static int setRotation(int srcWidth, int srcHeight, int displayRotation, int cameraOrientation) {
        if (srcWidth <= 0 || srcHeight <= 0) {
            return cameraOrientation;
        }
        boolean turnedOnSide = displayRotation == Surface.ROTATION_90 || displayRotation == Surface.ROTATION_270;
        int sensorOrientation = (srcWidth > srcHeight) == turnedOnSide ? 90 : 0;
        return (sensorOrientation - displayRotation * 90 + 360) % 360;
    }

    /**
     * Picks the preview size whose shape is nearest the screen's (the larger one of equal shape)
     * and fits the shown preview into the screen. With no size known the preview fills the screen.
     */
    public void getCameraPreParameters(Camera camera, int cameraOrientation, List<Camera.Size> sizes) {
        if ((sizes == null || sizes.isEmpty()) && camera != null) {
            try {
                sizes = camera.getParameters().getSupportedPreviewSizes();
            } catch (RuntimeException e) {
                sizes = null;
            }
        }
        double screenShape = (double) Math.max(srcWidth, srcHeight) / Math.max(1, Math.min(srcWidth, srcHeight));
        Camera.Size best = null;
        double bestDiff = 0;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                double diff = Math.abs((double) size.width / size.height - screenShape);
                if (best == null || diff < bestDiff - 0.01 || (diff <= bestDiff + 0.01 && size.width > best.width)) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        if (best == null) {
            surfaceWidth = srcWidth;
            surfaceHeight = srcHeight;
            return;
        }
        preWidth = best.width;
        preHeight = best.height;
        boolean upright = cameraOrientation == 90 || cameraOrientation == 270;
        int shownWidth = upright ? preHeight : preWidth;
        int shownHeight = upright ? preWidth : preHeight;
        float scale = Math.min((float) srcWidth / shownWidth, (float) srcHeight / shownHeight);
        surfaceWidth = Math.round(shownWidth * scale);
        surfaceHeight = Math.round(shownHeight * scale);
    }

    /** Hides the navigation and status bars until the user swipes them in. */
    public void hiddenVirtualButtons(View decorView) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
