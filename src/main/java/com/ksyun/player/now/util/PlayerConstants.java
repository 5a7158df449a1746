/*
 * Shared key strings for a playing id, video list and play URL, plus default 0.
 */
package com.ksyun.player.now.util;

public class PlayerConstants {
    public static String playingIdKey = "playingId";
    public static String videoListKey = "videoList";
    public static String playUrlKey = "playUrl";

    public static int defaultValue = 0;
}
