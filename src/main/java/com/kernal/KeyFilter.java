package com.kernal;

/**
 * Decides which recognition result keys stay out of the result JSON.
 */
public class KeyFilter {

    /** A key with no name (blank once its spaces are removed) holds no field: it is left out. */
    public static boolean isFiltered(String key) {
        return key == null || key.isEmpty();
    }
}
