/*
 * Pins the text formats of StringUtils with plain JUnit and no Android runtime. It covers play
 * times in milliseconds, file sizes, speeds, file names taken from URLs, trailing-slash stripping,
 * null-safe equality and prefix matching.
 */
package com.ksyun.player.now.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StringUtilsTest {

    @Test
    public void formatsPlayTimeShortAndLong() {
        // 3723000 ms is 3723 s, or 1 h 2 min 3 s, so the short form is 1:02:03 and the long form
        // 1h02min; negative times keep their sign.
        assertEquals("1:02:03", StringUtils.formatTimeShort(3723000));
        assertEquals("1h02min", StringUtils.formatTimeLong(3723000));
        assertEquals("0:05", StringUtils.formatTimeShort(5000));
        assertEquals("5s", StringUtils.formatTimeLong(5000));
        assertEquals("-2:05", StringUtils.formatTimeShort(-125000));
        assertEquals("-2min", StringUtils.formatTimeLong(-125000));
    }

    @Test
    public void formatsSizesSpeedsNamesAndMatches() {
        // Zero bytes gives a bare "0" with no unit, while 3 * 1024 * 1024 bytes gives "3 MB".
        assertEquals("0", StringUtils.formatFileSize(0));
        assertEquals("512 B", StringUtils.formatFileSize(512));
        assertEquals("3 MB", StringUtils.formatFileSize(3L * 1024 * 1024));
        assertEquals("1.50x", StringUtils.formatSpeed(1.5f));
        assertEquals("b.mp4", StringUtils.getFileName("http://host/a/b.mp4"));
        // Only one trailing slash goes from "a//", and a lone "/" is left as it is.
        assertEquals("a/", StringUtils.stripTrailingSlash("a//"));
        assertEquals("/", StringUtils.stripTrailingSlash("/"));
        assertTrue(StringUtils.equalsNullSafe(null, null));
        assertFalse(StringUtils.equalsNullSafe(null, "a"));
        assertTrue(StringUtils.startsWithAny(new String[]{"rtmp://", "http://"}, "http://host/live"));
        assertFalse(StringUtils.startsWithAny(new String[0], "http://host/live"));
    }
}
