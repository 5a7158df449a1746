/*
 * Tests the app's language setting. A menu choice saves a code under "language" in PrefsManager
 * and starts MainActivity again, and the new screen shows the chosen language. A code the app does
 * not know leaves the English default. StartupActivity also follows the saved code, for both zh
 * and zh-rTW. The mock backend is started once for the class, and the saved key is removed after
 * each test.
 */
package com.garvevel.darwin.language;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import com.garvevel.darwin.R;
import com.garvevel.darwin.TestBackend;
import com.garvevel.darwin.prefs.PrefsManager;
import com.garvevel.darwin.ui.app.StartupActivity;
import com.garvevel.darwin.ui.main.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LanguageManagerTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @After
    public void forget() {
        // Removes the code a test saved so that the next test starts without it.
        PrefsManager.getInstance().remove("language");
    }

    private static String firstTab(MainActivity main) {
        // Treats the tab layout's first child as a TextView; its text is the first tab's title in
        // the current language.
        return ((TextView) ((android.view.ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0)).getText().toString();
    }

    @Test
    public void pickedLanguageIsSavedAndTheRestartedScreenShowsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Home", firstTab(main));

        shadowOf(main).clickMenuItem(R.id.action_language);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks list position 1, which the next assertion ties to the code zh.
        dialog.getListView().performItemClick(null, 1, 1);

        assertEquals("zh", PrefsManager.getInstance().get("language"));
        // The change starts MainActivity through an intent. Robolectric only records that intent,
        // so the test builds the new screen from it.
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("首页", firstTab(restarted));
    }

    @Test
    public void unknownSavedCodeKeepsTheDefault() {
        PrefsManager.getInstance().save("language", "xx");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Home", firstTab(main));
    }

    @Test
    public void startupScreenShowsTheSavedLanguageToo() {
        PrefsManager.getInstance().save("language", "zh");
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        assertEquals("开始", ((Button) startup.findViewById(R.id.startBtn)).getText().toString());

        // zh-rTW uses the resource-qualifier form of the region and gives the traditional 開始,
        // while zh gives 开始.
        PrefsManager.getInstance().save("language", "zh-rTW");
        startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        assertEquals("開始", ((Button) startup.findViewById(R.id.startBtn)).getText().toString());
    }
}
