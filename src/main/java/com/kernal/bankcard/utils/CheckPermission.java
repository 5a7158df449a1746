package com.kernal.bankcard.utils;

import android.app.Activity;

/**
 * The bank-card module's name for the SDK's permission check
 * ({@link com.kernal.passport.sdk.utils.CheckPermission}).
 */
public class CheckPermission extends com.kernal.passport.sdk.utils.CheckPermission {

    public CheckPermission(Activity activity) {
        super(activity);
    }
}
