/*
 * Checks that Cache.isExpired compares cacheTime with the current time in epoch seconds: a
 * permanent entry never expires, a time 5 s past counts as expired, and one 60 s ahead does not.
 */
package com.telmevik.cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    @Test
    public void expiryIsReadInEpochSecondsAsStored() {
        CacheManager.putPermanent("kept", "v");
        assertFalse(CacheManager.getCache("kept").isExpired());
        // Milliseconds divided by 1000 give seconds, the unit cacheTime is stored in.
        long now = System.currentTimeMillis() / 1000;
        CacheManager.putWithTime("past", "v", now - 5);
        assertTrue(CacheManager.getCache("past").isExpired());
        CacheManager.putWithTime("soon", "v", now + 60);
        assertFalse(CacheManager.getCache("soon").isExpired());
    }
}
