/*
 * Request body carrying only a saved token, used by loginByToken.
 */
package com.garvevel.darwin.network.bean;

public class TokenParam {
    public TokenParam(String token) {
        this.token = token;
    }

    String token;
}
