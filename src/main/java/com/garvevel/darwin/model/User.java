/*
 * Plain data holder for a user's id, name, phone, token, tenant, language, flag and region codes.
 */
package com.garvevel.darwin.model;

public class User {
    public String userId;
    public String name;
    public String phone;
    public String token;
    public String tenantID;
    public String langId;
    public String userFlag;
    public String provinceCode;
    public String cityCode;
}
