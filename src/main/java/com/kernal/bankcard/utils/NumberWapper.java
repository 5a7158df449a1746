/*
 * Holds up to five card-number groups as separate strings. Each group starts as an empty string,
 * so an unused group reads as empty and never as null.
 */
package com.kernal.bankcard.utils;

/**
 * A card number split into its groups (up to five); a missing group is empty.
 */
public class NumberWapper {
    /**
     * Starting empty lets the groups be joined without extra checks; a four-group number leaves
     * group4 as "", so joining still gives just the four groups.
     */
    private String group0 = "";
    private String group1 = "";
    private String group2 = "";
    private String group3 = "";
    private String group4 = "";

    public String getGroup0() {
        return group0;
    }

    public void setGroup0(String group0) {
        this.group0 = group0;
    }

    public String getGroup1() {
        return group1;
    }

    public void setGroup1(String group1) {
        this.group1 = group1;
    }

    public String getGroup2() {
        return group2;
    }

    public void setGroup2(String group2) {
        this.group2 = group2;
    }

    public String getGroup3() {
        return group3;
    }

    public void setGroup3(String group3) {
        this.group3 = group3;
    }

    public String getGroup4() {
        return group4;
    }

    public void setGroup4(String group4) {
        this.group4 = group4;
    }
}
