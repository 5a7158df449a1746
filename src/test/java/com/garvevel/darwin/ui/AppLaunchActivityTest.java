/*
 * Robolectric tests for the launch screen. With no saved session it opens login once its minimum
 * time has passed. With a saved session it posts the old token to the login service and opens main
 * or login depending on the reply's status. The backend is started once per class, and `noSession`
 * runs before each test: it drains requests left over from earlier tests and deletes the cached
 * session. Other test classes reuse `awaitNextScreen` and `noSession`.
 */
package com.garvevel.darwin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import com.garvevel.darwin.TestBackend;
import com.garvevel.darwin.ui.main.MainActivity;
import com.telmevik.cache.CacheManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchActivityTest {

    /**
     * Cache key under which the session JSON is kept; the login and logout tests use the same key.
     */
    static final String SESSION = "token_with_user";

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Before
    public void noSession() throws Exception {
        MockWebServer server = TestBackend.start();
        while (server.takeRequest(1, TimeUnit.MILLISECONDS) != null) ;
        CacheManager.removeByKey(SESSION);
    }

    /** Lets the main thread run (the clock moving on) until the screen starts another one. */
    static String awaitNextScreen(Activity screen) throws InterruptedException {
        // At most 300 rounds of 100 ms of looper time, about 30 s of simulated time. The real 10
        // ms sleep gives the network thread time to post its reply. Returns null if no screen was
        // ever started.
        for (int i = 0; i < 300; i++) {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                // Handing over to the next screen must also finish this one.
                assertTrue(screen.isFinishing());
                return next.getComponent().getClassName();
            }
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        return null;
    }

    @Test
    public void withoutSessionSplashWaitsItsTimeThenOpensLogin() throws Exception {
        long launched = SystemClock.uptimeMillis();
        AppLaunchActivity splash = Robolectric.buildActivity(AppLaunchActivity.class).setup().get();
        // the splash's animations have run on the clock by now, short of its minimum time
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // The uptime check shows that `setup` moved the simulated clock past 1000 ms, while the
        // null check above shows no screen had started yet.
        assertTrue(SystemClock.uptimeMillis() - launched > 1000);
        assertEquals(LoginActivity.class.getName(), awaitNextScreen(splash));
    }

    @Test
    public void savedSessionIsExchangedThenOpensMain() throws Exception {
        CacheManager.putPermanent(SESSION, "{\"token\":\"old\",\"user\":{\"name\":\"Ann\"}}");
        TestBackend.answerJson("{\"status\":\"0\",\"data\":{\"token\":\"new\",\"user\":{\"name\":\"Ann\"}}}");
        AppLaunchActivity splash = Robolectric.buildActivity(AppLaunchActivity.class).setup().get();

        RecordedRequest request = TestBackend.takeRequest();
        assertEquals("/ls/services/mobile/loginService", request.getPath());
        // Only the token is sent: the cached `user` object is left out of the body, and the token
        // is repeated in the `token` header.
        assertEquals("{\"token\":\"old\"}", request.getBody().readUtf8());
        assertEquals("old", request.getHeader("token"));
        assertEquals(MainActivity.class.getName(), awaitNextScreen(splash));
        // The cached session is replaced by the one from the reply.
        assertTrue(CacheManager.getCache(SESSION).content.contains("\"new\""));
    }

    @Test
    public void refusedSessionOpensLogin() throws Exception {
        CacheManager.putPermanent(SESSION, "{\"token\":\"old\"}");
        // A non-zero status such as "401" counts as a refused session.
        TestBackend.answerJson("{\"status\":\"401\",\"errorMessages\":[\"expired\"]}");
        AppLaunchActivity splash = Robolectric.buildActivity(AppLaunchActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), awaitNextScreen(splash));
    }
}
