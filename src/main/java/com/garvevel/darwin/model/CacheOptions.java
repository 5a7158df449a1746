package com.garvevel.darwin.model;

/**
 * description: 为缓存相关功能指定的参数
 */
public class CacheOptions extends JSRequest {
    /**
     * 键值
     */
    public String key;
    /**
     * 值
     */
    public String content;
    /**
     * 过期时间
     */
    public long expiredTime;
}
