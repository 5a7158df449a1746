/*
 * Exposes a single encoded string through a public static field.
 */
package com.kernal;

public class EncodedStringConstants {
    /**
     * Lacks final, so any caller can reassign this shared value.
     */
    public static String encodedValue = "5YYX5LQS5LQ65AA";
}
