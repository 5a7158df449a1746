/*
 * Hashes a string's UTF-8 bytes with a named MessageDigest algorithm and returns the result as
 * lower-case hex.
 */
package com.ebao.baselib.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex digests (lower case) of a string's UTF-8 bytes.
 */
public class Hashing {

    public static String md5(String text) {
        return digest("MD5", text);
    }

    public static String sha1(String text) {
        return digest("SHA-1", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            // The same text always gives the same hex; MD5 gives 16 bytes, which become 32
            // characters, and SHA-1 gives 20 bytes, which become 40.
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // The mask makes the byte unsigned before formatting, so -1 becomes ff and 10
                // becomes 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Turned into an unchecked exception, so callers of md5 and sha1 need no checked
            // exception handling.
            throw new IllegalStateException(algorithm, e);
        }
    }
}
