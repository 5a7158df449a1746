package com.kernal.bankcard.utils;

/**
 * A card number split into its groups (up to five); a missing group is empty.
 */
public class NumberWapper {
    private String str0 = "";
    private String str1 = "";
    private String str2 = "";
    private String str3 = "";
    private String str4 = "";

    public String getStr0() {
        return str0;
    }

    public void setStr0(String str0) {
        this.str0 = str0;
    }

    public String getStr1() {
        return str1;
    }

    public void setStr1(String str1) {
        this.str1 = str1;
    }

    public String getStr2() {
        return str2;
    }

    public void setStr2(String str2) {
        this.str2 = str2;
    }

    public String getStr3() {
        return str3;
    }

    public void setStr3(String str3) {
        this.str3 = str3;
    }

    public String getStr4() {
        return str4;
    }

    public void setStr4(String str4) {
        this.str4 = str4;
    }
}
