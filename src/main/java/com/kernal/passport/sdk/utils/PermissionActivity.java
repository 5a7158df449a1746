/*
 * startActivityForResult packs the camera settings and the permission list into an intent and
 * starts this screen with the caller's request code. onCreate asks for the permissions on a fresh
 * start; onRequestPermissionsResult either opens CameraActivity with the same extras minus the
 * list, or shows a toast. The screen finishes in both cases without calling setResult.
 */
package com.kernal.passport.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.kernal.R;
import com.kernal.passportreader.sdk.CameraActivity;

/**
 * Asks the user for the permissions the camera screen needs; once all are granted it opens the
 * camera screen with the settings it was given, otherwise it says so and closes.
 */
public class PermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static final int REQUEST_PERMISSIONS = 1;

    public static void startActivityForResult(Activity activity, int requestCode, int nMainId, String devcode,
                                              int flag, int vehicleLicenseFlag, int nCropType, String[] permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra("nMainId", nMainId);
        intent.putExtra("devcode", devcode);
        intent.putExtra("flag", flag);
        intent.putExtra("VehicleLicenseflag", vehicleLicenseFlag);
        intent.putExtra("nCropType", nCropType);
        intent.putExtra("permissions", permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asked only on a fresh start, not when the screen is recreated from saved state.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra("permissions"), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array counts as refused; otherwise every entry must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            Intent cameraIntent = new Intent(this, CameraActivity.class);
            // Carries over nMainId, devcode, flag, VehicleLicenseflag and nCropType unchanged;
            // only the permission list is dropped after.
            cameraIntent.putExtras(getIntent());
            cameraIntent.removeExtra("permissions");
            startActivity(cameraIntent);
        } else {
            Toast.makeText(this, R.string.openPermission, Toast.LENGTH_SHORT).show();
        }
        // Runs in both branches, so this screen never stays on the stack.
        finish();
    }
}
