package com.kernal.bankcard.utils;

/**
 * The result of a bank card scan as the page receives it (serialised by fastjson).
 */
public class ScanBankResponse {
    private boolean success;
    private BankDetail bankDetail;

    public ScanBankResponse(boolean success, BankDetail bankDetail) {
        this.success = success;
        this.bankDetail = bankDetail;
    }

    public boolean isSuccess() {
        return success;
    }

    public BankDetail getBankDetail() {
        return bankDetail;
    }
}
