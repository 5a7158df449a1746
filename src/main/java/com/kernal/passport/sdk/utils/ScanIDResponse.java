package com.kernal.passport.sdk.utils;

import com.kernal.passport.sdk.module.CNIdentityCard;

/**
 * The result of an ID card scan as the page receives it (serialised by fastjson).
 */
public class ScanIDResponse {
    private boolean success;
    private CNIdentityCard card;

    public ScanIDResponse(boolean success, CNIdentityCard card) {
        this.success = success;
        this.card = card;
    }

    public boolean isSuccess() {
        return success;
    }

    public CNIdentityCard getCard() {
        return card;
    }
}
