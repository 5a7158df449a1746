/*
 * A mutable holder for a bank card's details: its issuer name and code, card name and type, and
 * number. ScanBankResponse carries one to the page. Each field stays null until its setter is
 * called.
 */
package com.kernal.bankcard.utils;

/**
 * What is known of a bank card: its issuer and kind, and its number.
 */
public class BankDetail {
    /**
     * The getters return exactly what was last set; nothing is checked or converted.
     */
    private String bankName;
    private String bankCode;
    private String cardName;
    private String cardType;
    private String cardNumber;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }
}
