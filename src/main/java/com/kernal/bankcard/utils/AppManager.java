package com.kernal.bankcard.utils;

/**
 * The bank-card module's name for the SDK's one stack of open screens
 * ({@link com.kernal.passport.sdk.utils.AppManager}).
 */
public class AppManager {

    public static com.kernal.passport.sdk.utils.AppManager getAppManager() {
        return com.kernal.passport.sdk.utils.AppManager.getAppManager();
    }
}
