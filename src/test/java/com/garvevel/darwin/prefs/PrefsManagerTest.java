/*
 * Checks that remove deletes only its own key, leaving "b" readable, and that clear returns true
 * and deletes everything left.
 */
package com.garvevel.darwin.prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrefsManagerTest {

    @Test
    public void removeDropsOneKeyAndClearDropsAll() {
        PrefsManager prefs = PrefsManager.getInstance();
        prefs.save("a", "1", true);
        prefs.save("b", "2");
        prefs.remove("a");
        assertNull(prefs.get("a"));
        assertEquals("2", prefs.get("b"));
        assertTrue(prefs.clear());
        assertNull(prefs.get("b"));
    }
}
