/*
 * Turns a finished recognition into the intent for ShowResultActivity. goShowResultActivity always
 * passes the full page path and the flag, then checks the four return codes: on success it joins
 * the fields into text and adds the crop path, otherwise errorText names the earliest stage that
 * failed. errorText tests authority, then init, then image load, then recognition, so only the
 * first non-zero stage is reported. Last, the calling screen is finished and the result screen
 * started.
 */
package com.kernal.passport.sdk.utils;

import android.app.Activity;
import android.content.Intent;

import com.kernal.R;
import com.kernal.passportreader.sdk.ShowResultActivity;

import kernal.idcard.android.RecogResult;

/**
 * Opens the result screen for a recognition: its fields as "name:value," text, or the first stage
 * that failed with its code.
 */
public class ActivityRecogUtils {

    public static void goShowResultActivity(Activity activity, RecogResult result, int vehicleLicenseFlag,
                                            String fullPath, String cutPath) {
        Intent intent = new Intent(activity, ShowResultActivity.class);
        intent.putExtra("fullPagePath", fullPath);
        intent.putExtra("VehicleLicenseflag", vehicleLicenseFlag);
        // Success needs the three setup codes at zero and a positive recognition code; a
        // recognition code of zero or less goes to errorText.
        if (result.returnAuthority == 0 && result.returnInitIdCard == 0 && result.returnLoadImageToMemory == 0
                && result.returnRecogIdCard > 0) {
            // Field 0 is skipped and null values are dropped, as on the import path.
            StringBuilder text = new StringBuilder();
            String[] names = result.fieldNames == null ? new String[0] : result.fieldNames;
            String[] values = result.fieldValues == null ? new String[0] : result.fieldValues;
            // Stops at the shorter array, so unequal lengths don't throw: with 5 names and 3
            // values only fields 1 and 2 are read.
            for (int i = 1; i < names.length && i < values.length; i++) {
                if (values[i] != null) {
                    // Every pair ends in a comma, so the text ends with one; ShowResultActivity
                    // turns commas into line breaks and trims the end.
                    text.append(names[i]).append(':').append(values[i]).append(',');
                }
            }
            intent.putExtra("cutPagePath", cutPath);
            intent.putExtra("recogResult", text.toString());
        } else {
            intent.putExtra("exception", errorText(activity, result));
        }
        activity.finish();
        activity.startActivity(intent);
    }

    private static String errorText(Activity activity, RecogResult result) {
        // Must come before the general non-zero authority test, which would otherwise catch
        // -100000 and show exception1.
        if (result.returnAuthority == -100000) {
            return activity.getString(R.string.exception) + result.returnAuthority;
        } else if (result.returnAuthority != 0) {
            return activity.getString(R.string.exception1) + result.returnAuthority;
        } else if (result.returnInitIdCard != 0) {
            return activity.getString(R.string.exception2) + result.returnInitIdCard;
        } else if (result.returnLoadImageToMemory == 3) {
            return activity.getString(R.string.exception3) + result.returnLoadImageToMemory;
        } else if (result.returnLoadImageToMemory == 1) {
            return activity.getString(R.string.exception4) + result.returnLoadImageToMemory;
        } else if (result.returnLoadImageToMemory != 0) {
            return activity.getString(R.string.exception5) + result.returnLoadImageToMemory;
        } else if (result.returnRecogIdCard == -6) {
            return activity.getString(R.string.exception9);
        }
        return activity.getString(R.string.exception6) + result.returnRecogIdCard;
    }
}
