/*
 * Tests that logging out from the main screen deletes the cached session, opens login and finishes
 * main. A launch screen built afterwards must then also go to login.
 */
package com.garvevel.darwin.ui.main;

import com.garvevel.darwin.R;
import com.garvevel.darwin.TestBackend;
import com.garvevel.darwin.ui.AppLaunchActivity;
import com.garvevel.darwin.ui.LoginActivity;
import com.telmevik.cache.CacheManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityLogoutTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Test
    public void logoutRemovesSessionAndNextLaunchGoesToLogin() {
        // Same key as `AppLaunchActivityTest.SESSION`.
        CacheManager.putPermanent("token_with_user", "{\"token\":\"t\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_logout);
        assertNull(CacheManager.getCache("token_with_user"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        AppLaunchActivity splash = Robolectric.buildActivity(AppLaunchActivity.class).setup().get();
        // With no session left, 2 s of looper time is enough for the splash to hand over to login.
        shadowOf(getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
