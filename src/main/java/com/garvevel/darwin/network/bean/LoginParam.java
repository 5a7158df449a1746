/*
 * Login request body holding the user's realName and password.
 */
package com.garvevel.darwin.network.bean;

public class LoginParam {
    public LoginParam(String realName, String password) {
        this.realName = realName;
        this.password = password;
    }

    String realName;
    String password;
}
