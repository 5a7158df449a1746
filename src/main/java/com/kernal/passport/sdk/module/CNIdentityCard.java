/*
 * Maps a recognised identity-card result to typed fields with fastjson. fromJson reads the result
 * JSON, taking each field either from its property name or from the card label given in its
 * alternateNames. When the object is serialised again, each field is written under its property
 * name.
 */
package com.kernal.passport.sdk.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * A Chinese resident identity card as recognised: read from the result JSON, whose keys are the
 * card's own field labels, and written to the page under these property names.
 */
public class CNIdentityCard {
    /**
     * alternateNames only widens what parsing accepts: either this label or the key name fills the
     * field, and output still uses name.
     */
    @JSONField(alternateNames = {"姓名"})
    private String name;
    @JSONField(alternateNames = {"性别"})
    private String sex;
    @JSONField(alternateNames = {"民族"})
    private String nation;
    /**
     * Kept as the text the result gives; it is not parsed into a date.
     */
    @JSONField(alternateNames = {"出生"})
    private String birthday;
    @JSONField(alternateNames = {"住址"})
    private String address;
    @JSONField(alternateNames = {"公民身份号码"})
    private String idNumber;
    @JSONField(alternateNames = {"签发机关"})
    private String issueAuthority;
    /**
     * A single string as the result gives it; it is not split into a start and an end.
     */
    @JSONField(alternateNames = {"有效期限"})
    private String validPeriod;

    /**
     * Keys that match no field are ignored, and a field whose key is missing stays null.
     */
    public static CNIdentityCard fromJson(String json) {
        return JSON.parseObject(json, CNIdentityCard.class);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getIssueAuthority() {
        return issueAuthority;
    }

    public void setIssueAuthority(String issueAuthority) {
        this.issueAuthority = issueAuthority;
    }

    public String getValidPeriod() {
        return validPeriod;
    }

    public void setValidPeriod(String validPeriod) {
        this.validPeriod = validPeriod;
    }
}
