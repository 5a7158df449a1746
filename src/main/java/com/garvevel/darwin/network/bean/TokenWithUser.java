/*
 * Login result: a token and the user object returned with it.
 */
package com.garvevel.darwin.network.bean;

import com.garvevel.darwin.model.User;

public class TokenWithUser {
    public String token;
    public User user;
}
