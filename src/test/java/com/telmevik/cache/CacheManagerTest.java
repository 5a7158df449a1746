/*
 * Exercises CacheManager's static API under Robolectric: typed entries in the permanent table,
 * entries in the separate tmp table, and rows written after deleteDatabase. Assertions compare the
 * space-joined keys that keys() builds, so they check both which entries come back and in what
 * order. Where nothing matches, the lookups return null rather than an empty list, and the tests
 * assert exactly that.
 */
package com.telmevik.cache;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    /**
     * Appends each key and a space in list order, then trim drops the trailing space, so keys k1
     * and k2 give "k1 k2".
     */
    private static String keys(ArrayList<Cache> caches) {
        StringBuilder keys = new StringBuilder();
        for (Cache cache : caches) {
            keys.append(cache.key).append(' ');
        }
        return keys.toString().trim();
    }

    @Test
    public void typedEntriesAreFoundAndRemovedByType() {
        CacheManager.putWithType("k1", "news", "a");
        CacheManager.putWithTypeAndTime("k2", "news", "b", 42);
        CacheManager.putWithType("k3", "other", "c");
        assertEquals("k1 k2", keys(CacheManager.getCachesByType("news")));
        assertEquals(42, CacheManager.getCache("k2").cacheTime);

        // The type "other" does not match k1's type "news", so nothing is removed, as the next
        // assertion checks.
        CacheManager.removeByKeyAndType("k1", "other");
        assertEquals("k1 k2", keys(CacheManager.getCachesByType("news")));
        CacheManager.removeByKeyAndType("k1", "news");
        assertEquals("k2", keys(CacheManager.getCachesByType("news")));
        CacheManager.removeByType("news");
        // Once every entry of a type is removed, getCachesByType returns null, not an empty list.
        assertNull(CacheManager.getCachesByType("news"));
        // clearCache also drops entries of other types, such as k3 of type "other".
        CacheManager.clearCache();
        assertNull(CacheManager.getCache("k3"));
    }

    @Test
    public void tmpEntriesLiveInTheirOwnTable() {
        CacheManager.putTmp("t1", "x");
        CacheManager.putTmpWithTime("t2", "y", 42);
        CacheManager.putTmpWithType("t3", "img", "z");
        CacheManager.putTmpWithTypeAndTime("t4", "img", "w", 42);
        assertEquals("x", CacheManager.getTmpCache("t1").content);
        assertEquals(42, CacheManager.getTmpCache("t2").cacheTime);
        assertNull("not in the permanent table", CacheManager.getCache("t1"));
        assertEquals("t3 t4", keys(CacheManager.getTmpCachesByType("img")));

        CacheManager.removeTmpByKey("t1");
        assertNull(CacheManager.getTmpCache("t1"));
        CacheManager.removeTmpByKeyAndType("t3", "img");
        assertEquals("t4", keys(CacheManager.getTmpCachesByType("img")));
        CacheManager.removeTmpByType("img");
        assertNull(CacheManager.getTmpCachesByType("img"));
        CacheManager.clearTmpCache();
        assertNull(CacheManager.getTmpCache("t2"));
    }

    @Test
    public void entriesPutAfterDeleteDatabaseAreKeptInItsFile() {
        Context context = RuntimeEnvironment.getApplication();
        CacheManager.putPermanent("old", "a");
        CacheManager.deleteDatabase(context);
        CacheManager.putPermanent("new", "b");
        // A fresh helper on "cache.db" reads the file itself; a count of 1 means only "new" is
        // there, so "old" went with deleteDatabase and the later put reached the recreated file.
        assertEquals(1, new CacheDbHelper(context, "cache.db").getReadableDatabase()
                .query(CacheDbHelper.CACHE_TABLE, null, null, null, null, null, null).getCount());
    }
}
