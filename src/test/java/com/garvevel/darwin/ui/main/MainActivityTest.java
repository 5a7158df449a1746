/*
 * Robolectric tests for the main screen. Its `ViewPager` holds two web pages, kept in step with a
 * `SegmentTabLayout`. `open` sets the account token before building the activity, because the page
 * addresses built at creation carry it. `page` finds a pager page's fragment by its standard pager
 * tag and returns its web view's shadow. The tests check lazy loading, the token's encoding in the
 * address, survival across rotation, menu actions on the current page, and back handling.
 */
package com.garvevel.darwin.ui.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.flyco.tablayout.SegmentTabLayout;
import com.garvevel.darwin.AccountPrefs;
import com.garvevel.darwin.R;
import com.garvevel.darwin.TestBackend;
import com.garvevel.darwin.ui.WebPageFragment;
import com.garvevel.darwin.webview.MyWebViewFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Before
    public void open() {
        // Must be set before `setup`; the first page's address includes it.
        AccountPrefs.token = "tok";
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private ShadowWebView page(int index) {
        WebPageFragment page = (WebPageFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.contentVp + ":" + index);
        MyWebViewFragment web = (MyWebViewFragment) page.getChildFragmentManager().findFragmentById(R.id.webViewFrgt);
        return shadowOf(web.getWebView());
    }

    @Test
    public void tabsAndPagerStayInStepAndPagesLoadWhenShown() {
        String site = TestBackend.baseUrl() + "/sp-mobile/";
        assertEquals(site + "?encryptedUserData=tok", page(0).getLastLoadedUrl());
        // The second page is not loaded until it is shown.
        assertNull(page(1).getLastLoadedUrl());

        SegmentTabLayout tabs = main.findViewById(R.id.tabLayout);
        ViewPager pager = main.findViewById(R.id.contentVp);
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Clicking tab 1 moves the pager and loads "personalPlan" with the token.
        assertEquals(site + "personalPlan?encryptedUserData=tok", page(1).getLastLoadedUrl());

        pager.setCurrentItem(0);
        // Moving the pager also moves the tab selection back.
        assertTrue(tabs.getChildAt(0).isSelected());
        assertFalse(tabs.getChildAt(1).isSelected());
    }

    @Test
    public void tokenGoesIntoThePageAddressEncoded() {
        AccountPrefs.token = "a+b/c=";
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The token is URL-encoded: "a+b/c=" becomes "a%2Bb%2Fc%3D", since `+`, `/` and `=` turn
        // into `%2B`, `%2F` and `%3D`.
        assertEquals(TestBackend.baseUrl() + "/sp-mobile/?encryptedUserData=a%2Bb%2Fc%3D", page(0).getLastLoadedUrl());
    }

    @Test
    public void turningThePhoneKeepsBothPages() {
        Configuration landscape = new Configuration(main.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Rotation recreates the activity; both pages must still load and respond to refresh
        // afterwards.
        main = controller.configurationChange(landscape).get();

        String site = TestBackend.baseUrl() + "/sp-mobile/";
        assertEquals(site + "?encryptedUserData=tok", page(0).getLastLoadedUrl());
        ((SegmentTabLayout) main.findViewById(R.id.tabLayout)).getChildAt(1).performClick();
        assertEquals(site + "personalPlan?encryptedUserData=tok", page(1).getLastLoadedUrl());
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        assertEquals(1, page(1).getReloadInvocations());
    }

    @Test
    public void menuActsOnTheCurrentPage() {
        ShadowActivity screen = shadowOf(main);
        screen.clickMenuItem(R.id.action_refresh);
        // Refresh reloads only the page currently shown.
        assertEquals(1, page(0).getReloadInvocations());

        ((SegmentTabLayout) main.findViewById(R.id.tabLayout)).getChildAt(1).performClick();
        screen.clickMenuItem(R.id.action_share);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.share_board_title), shadowOf(board).getTitle().toString());
        shadowOf(board).clickOnItem(0);
        // The first share item logs a "ShareAction" message ending in the `tab1` string.
        assertTrue(ShadowLog.getLogsForTag("ShareAction").get(0).msg.endsWith(main.getString(R.string.tab1)));

        int[] items = {R.id.action_language, R.id.action_photo_selector, R.id.action_video_selector};
        // Paired with `items`: the first list entry expected for each dialog. The language
        // dialog's is "Auto", so `firsts[0]` is not used.
        int[] firsts = {0, R.string.gallery, R.string.video};
        for (int i = 0; i < items.length; i++) {
            screen.clickMenuItem(items[i]);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            ListView list = ((android.support.v7.app.AlertDialog) dialog).getListView();
            assertEquals(i == 0 ? "Auto" : main.getString(firsts[i]), list.getAdapter().getItem(0).toString());
            dialog.dismiss();
        }
    }

    @Test
    public void backGoesBackInsideThePageBeforeLeaving() {
        page(0).setCanGoBack(true);
        main.onBackPressed();
        // When the page can go back, back calls the page's return script instead of leaving.
        // Without history, back finishes the activity.
        assertEquals("javascript: onAndroidReturn()", page(0).getLastLoadedUrl());
        assertFalse(main.isFinishing());

        page(0).setCanGoBack(false);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
