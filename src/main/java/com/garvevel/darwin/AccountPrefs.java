package com.garvevel.darwin;

/**
 * The signed-in account for this run: token is the Base64 of the user's JSON, set when a session
 * is saved and put into the web pages' URLs.
 */
public class AccountPrefs {
    public static String token;
}
