/*
 * Static string helpers for paths, millisecond times, playback speed and byte sizes; none keep
 * state.
 */
package com.ksyun.player.now.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class StringUtils {

    public static final String TAG = "VLC/Util/Strings";

    /**
     * Removes at most one trailing slash and leaves a lone "/" unchanged.
     */
    public static String stripTrailingSlash(String uri) {
        if (uri.endsWith("/") && uri.length() > 1) {
            uri = uri.substring(0, uri.length() - 1);
        }
        return uri;
    }

    /**
     * Stops at the first prefix that matches; an empty array gives false.
     */
    static boolean startsWithAny(String[] start, String other) {
        boolean res = false;
        for (String a : start) {
            res = other.startsWith(a);
            if (res)
                break;
        }
        return res;
    }

    public static String formatTimeShort(long time) {
        return formatTime(time, false);
    }

    public static String formatTimeLong(long time) {
        return formatTime(time, true);
    }

    /**
     * Splits the absolute value into hours, minutes and seconds and prefixes "-" for negatives.
     * Example: 3725000 ms is 1 h 2 min 5 s, shown as "1:02:05" short or "1h02min" full; the full
     * form drops seconds once minutes or hours are present.
     */
    static String formatTime(long value, boolean full) {
        boolean minus = value < 0;
        value = Math.abs(value);
        int sec, min, h;
        sec = (int) ((value / 1000) % 60);
        value /= 60000;
        min = (int) (value % 60);
        value /= 60;
        h = (int) value;

        // The US locale keeps the two-digit fields in ASCII digits.
        DecimalFormat twoDig = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        twoDig.applyPattern("00");

        return full ? (value > 0 ?
                ((minus ? "-" : "") + h + "h" + twoDig.format(min) + "min")
                :
                (min > 0 ?
                        ((minus ? "-" : "") + min + "min")
                        :
                        ((minus ? "-" : "") + sec + "s")))
                :
                value > 0 ?
                        ((minus ? "-" : "") + h + ":" + twoDig.format(min) + ":" + twoDig.format(sec))
                        :
                        ((minus ? "-" : "") + min + ":" + twoDig.format(sec));
    }

    public static boolean equalsNullSafe(String s1, String s2) {
        return s1 == null ? s2 == null : s1.equals(s2);
    }

    public static String formatSpeed(float speed) {
        return String.format(Locale.US, "%.2fx", speed);
    }

    public static String formatFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[] {"B", "kB", "MB", "GB", "TB"};
        // digitGroups counts whole powers of 1024. Example: 1536 gives 1, so 1536/1024 prints as
        // "1.5 kB".
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Returns the text after the last '/', the whole string when there is none, and "" for null.
     */
    public static String getFileName(String source) {
        if (source == null)
            return "";

        int id = source.lastIndexOf('/');
        if (id > -1)
            source = source.substring(id + 1);

        return source;

    }
}
