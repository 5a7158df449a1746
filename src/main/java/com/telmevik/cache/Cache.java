package com.telmevik.cache;

/**
 * One cache row. cacheTime is the row's expiry in epoch seconds, as CacheManager stores it.
 */
public class Cache {
    public String type;
    public String key;
    public String contentId;
    public String content;
    public long cacheTime;

    public boolean isExpired() {
        return System.currentTimeMillis() / 1000 > cacheTime;
    }
}
