/*
 * Tests of the startup screen and `HomeActivity`. They cover the start button, the startup
 * overlay's two-second timeout, the home page's https address, and the launch and use-time logs.
 * The log test enables GPS and grants location permission before building the activity. It then
 * polls in real time, because the location listener is added and the logs are written off the main
 * thread.
 */
package com.garvevel.darwin.ui.app;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.ebao.baselib.log.LogDatabase;
import com.garvevel.darwin.R;
import com.garvevel.darwin.TestBackend;
import com.garvevel.darwin.ui.WebPageFragment;
import com.garvevel.darwin.webview.PageHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Test
    public void startButtonOpensHome() {
        // The start button opens `HomeActivity` and finishes the startup screen.
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        startup.findViewById(R.id.startBtn).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(startup.isFinishing());
    }

    @Test
    public void startupOverlayGoesAfterTwoSecondsOrOnTheButton() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof WebPageFragment);
        // At 1900 ms the overlay is still there; by 2100 ms it has been removed.
        shadowOf(getMainLooper()).idleFor(1900, TimeUnit.MILLISECONDS);
        assertNotNull(home.findViewById(R.id.activity_startup));
        shadowOf(getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertNull(home.findViewById(R.id.activity_startup));

        // A second activity checks the other path: the button removes the overlay without waiting.
        HomeActivity other = Robolectric.buildActivity(HomeActivity.class).setup().get();
        other.findViewById(R.id.startBtn).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(other.findViewById(R.id.activity_startup));
    }

    @Test
    public void homePageIsLoadedOverHttps() {
        // The last URL or script the opened page host loaded must use https.
        String url = PageHost.open().lastJs();
        assertTrue(url, url.startsWith("https://"));
    }

    @Test
    public void logsLaunchLocationAndUseTime() throws Exception {
        // Permission and an enabled GPS provider must be set before `setup`, which starts the
        // location request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadowLocations = shadowOf(locations);
        shadowLocations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Waits up to about 5 s of real time for a location listener to appear.
        for (int i = 0; i < 100 && shadowLocations.getLocationUpdateListeners().isEmpty(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300); // the io thread adds the activity's listener right after the request
        List<String> launch = null;
        for (int i = 0; i < 100 && (launch == null || launch.isEmpty()); i++) {
            // Each round stamps the fix with the current time, delivers it and idles the looper,
            // until a "UserLaunch" log exists.
            fix.setTime(System.currentTimeMillis());
            shadowLocations.simulateLocation(fix);
            shadowOf(getMainLooper()).idle();
            launch = LogDatabase.getInstance().queryLogs("UserLaunch");
            SystemClock.sleep(50);
        }
        // The first launch log carries the fix's latitude, 31.25.
        assertTrue(launch.get(0).contains("31.25"));

        // Pausing writes a "UserUseTime" log with a duration; it is polled because it appears
        // later.
        home.pause();
        List<String> use = null;
        for (int i = 0; i < 100 && (use == null || use.isEmpty()); i++) {
            Thread.sleep(50);
            use = LogDatabase.getInstance().queryLogs("UserUseTime");
        }
        assertTrue(use.get(0).contains("duration"));
    }
}
