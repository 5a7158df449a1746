/*
 * Tests BrowserActivity through Browser, a subclass that overrides setupFragment and the home
 * title, URL and tag. Each screen is started under Robolectric with an optional url extra.
 * Assertions go through the shadow of the web fragment's WebView: loaded URLs, history navigation
 * counts, the chrome and view clients, and destroy. In turn the tests check toolbar clicks and
 * long presses, the full-screen custom view, orientation, links handed to other apps, the chooser
 * menu and fragment teardown.
 */
package com.telmevik.browser.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.telmevik.browser.BrowserUtils;
import com.telmevik.browser.R;
import com.telmevik.browser.widget.dialog.ChooserDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    private static final String URL = "https://docs.example/start";

    /** The short subclass a caller writes. */
    public static class Browser extends BrowserActivity {
        /**
         * Set when the activity calls setupFragment during setup, so the test can see the hook
         * ran.
         */
        boolean setUp;

        @Override
        public void setupFragment() {
            setUp = true;
        }

        @Override
        public String getHomeTitle() {
            return "Docs";
        }

        @Override
        public String getHomeUrl() {
            return "https://docs.example/";
        }

        @Override
        public String getHomeTag() {
            return null;
        }
    }

    /**
     * Builds and sets up the activity; a null url leaves the extra out, which the first test
     * expects to close the screen.
     */
    private static Browser open(String url) {
        Intent intent = new Intent();
        if (url != null) {
            intent.putExtra("url", url);
        }
        return Robolectric.buildActivity(Browser.class, intent).setup().get();
    }

    private static ShadowWebView page(Browser browser) {
        return shadowOf(browser.webFragment.getWebView());
    }

    @Test
    public void loadsTheUrlExtraAndClosesWithoutOne() {
        Browser browser = open(URL);
        assertTrue(browser.setUp);
        assertEquals(URL, page(browser).getLastLoadedUrl());
        assertTrue(open(null).isFinishing());
    }

    @Test
    public void toolbarDrivesThePage() {
        Browser browser = open(URL);
        ShadowWebView page = page(browser);
        // Two history entries give the page somewhere to go back to.
        page.pushEntryToHistory(URL);
        page.pushEntryToHistory(URL + "/next");
        browser.findViewById(R.id.backPageBtn).performClick();
        assertEquals(1, page.getGoBackInvocations());
        browser.findViewById(R.id.forwardPageBtn).performClick();
        assertEquals(1, page.getGoForwardInvocations());

        ViewFlipper status = browser.findViewById(R.id.webStatusVf);
        // Clicking the status flipper's first child shows its second child, and clicking that one
        // reloads the page.
        status.getChildAt(0).performClick();
        assertEquals(1, status.getDisplayedChild());
        status.getChildAt(1).performClick();
        assertEquals(1, page.getReloadInvocations());

        // Long-pressing home copies the current URL to the clipboard without closing the screen,
        // while long-pressing back does close it.
        browser.findViewById(R.id.homeBtn).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(browser.getCurrentUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(browser.isFinishing());
        browser.findViewById(R.id.backPageBtn).performLongClick();
        assertTrue(browser.isFinishing());

        // On fresh screens, home closes the screen, and back with no pushed history closes it
        // instead of going back.
        Browser other = open(URL);
        other.findViewById(R.id.homeBtn).performClick();
        assertTrue(other.isFinishing());
        Browser noHistory = open(URL);
        noHistory.findViewById(R.id.backPageBtn).performClick();
        assertTrue(noHistory.isFinishing());
    }

    @Test
    public void fullScreenCustomViewTakesTheWindowAndBackLeavesIt() {
        Browser browser = open(URL);
        View video = new View(browser);
        final boolean[] hidden = {false};
        // Showing a custom view must put it in the container, show contentLayout and set both the
        // full-screen and keep-screen-on window flags.
        page(browser).getWebChromeClient().onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });
        ViewGroup container = browser.findViewById(R.id.container);
        assertSame(video, container.getChildAt(0));
        assertEquals(View.VISIBLE, browser.findViewById(R.id.contentLayout).getVisibility());
        int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        assertEquals(flags, browser.getWindow().getAttributes().flags & flags);

        // Back first leaves the custom view. The callback is told, the container is emptied,
        // contentLayout is hidden and both flags are cleared, while the activity keeps running.
        browser.onBackPressed();
        assertTrue(hidden[0]);
        assertEquals(0, container.getChildCount());
        assertEquals(View.INVISIBLE, browser.findViewById(R.id.contentLayout).getVisibility());
        assertEquals(0, browser.getWindow().getAttributes().flags & flags);
        assertFalse(browser.isFinishing());
    }

    @Test
    public void portraitIsRequestedWhileTheScreenIsPortrait() {
        Browser browser = open(URL);
        BrowserUtils.setScreenOrientation(browser, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, browser.getRequestedOrientation());
    }

    @Test
    public void linksWithoutTheirAppKeepTheBrowser() {
        Browser browser = open(URL);
        // With checkActivities(true), starting an activity that nothing resolves throws, and no
        // app handles these links here. Each link must still be reported as handled, and the
        // browser must stay open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView view = browser.webFragment.getWebView();
        for (String link : new String[]{"http://wpa.qq.com/msgrd?uin=5", "tel:5", "sms:5", "mailto:a@docs.example"}) {
            assertTrue(page(browser).getWebViewClient().shouldOverrideUrlLoading(view, link));
        }
        assertFalse(browser.isFinishing());
    }

    @Test
    public void menuWithAnEmptyTitleCountsFromTheFirstItem() {
        final int[] picked = {-9};
        // With an empty title the first list row is item 0, so clicking position 0 reports index
        // 0. picked starts at -9 so a missing callback would show.
        Dialog menu = ChooserDialog.showMenu(open(URL), "", new String[]{"A", "B"}, null, new ChooserDialog.ItemListener() {
            @Override
            public void onItemSelected(int index) {
                picked[0] = index;
            }
        });
        ((ListView) menu.findViewById(R.id.content_list)).performItemClick(null, 0, 0);
        assertEquals(0, picked[0]);
    }

    @Test
    public void pageViewDestroyedDestroysItsWebView() {
        Browser browser = open(URL);
        WebView view = browser.webFragment.getWebView();
        // Detaching the fragment tears down its view, and its WebView must be destroyed along with
        // it.
        browser.getSupportFragmentManager().beginTransaction().detach(browser.webFragment).commitNow();
        assertTrue(shadowOf(view).wasDestroyCalled());
    }
}
