/*
 * Tests of the web page that `HomeActivity` shows under the "main" tag. `open` walks from the
 * activity to its `WebPageFragment`, then to the child `MyWebViewFragment`, then to its `WebView`.
 * Each test drives that view through Robolectric's `ShadowWebView` and the installed web and
 * chrome clients. They cover the JS bridge and loading overlay, event listeners after the view is
 * rebuilt, the tel/sms/mailto schemes, the file chooser, the image long-press menu and the
 * network-error page.
 */
package com.garvevel.darwin.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.ebao.baselib.event.EventBus;
import com.ebao.baselib.event.NamedValue;
import com.garvevel.darwin.R;
import com.garvevel.darwin.TestBackend;
import com.garvevel.darwin.ui.app.HomeActivity;
import com.garvevel.darwin.webview.MyWebViewFragment;
import com.garvevel.darwin.webview.WebJavaScriptInterface;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page as HomeActivity shows it: WebPageFragment → MyWebViewFragment → CommonWebviewFragment. */
@RunWith(RobolectricTestRunner.class)
public class WebPageFragmentTest {

    private HomeActivity home;
    private WebPageFragment page;
    private MyWebViewFragment web;
    private WebView view;

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Before
    public void open() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The cast and the lookups below assume `HomeActivity` puts a `WebPageFragment` under the
        // tag "main" with the web fragment at `webViewFrgt`.
        page = (WebPageFragment) home.getSupportFragmentManager().findFragmentByTag("main");
        web = (MyWebViewFragment) page.getChildFragmentManager().findFragmentById(R.id.webViewFrgt);
        view = web.getWebView();
    }

    @Test
    public void loadingOverlayFollowsThePageAndTheBridgeIsAdded() {
        // The bridge object must be registered under the name "__EBAO_JSSDK".
        assertTrue(shadowOf(view).getJavascriptInterface("__EBAO_JSSDK") instanceof WebJavaScriptInterface);
        View loading = page.getView().findViewById(R.id.baseDataLoading);
        // Makes the following `loadUrl` run the client's start and finish callbacks. The next line
        // turns this off again for any loads made from those callbacks.
        shadowOf(view).performSuccessfulPageLoadClientCallbacks();
        web.loadUrl(TestBackend.baseUrl() + "/page");
        shadowOf(view).performNoPageLoadClientCallbacks(); // the scripts run on finish load no page
        shadowOf(getMainLooper()).idle();
        // A finished page alone does not hide the overlay.
        assertEquals(View.VISIBLE, loading.getVisibility());

        web.callback.onContentChanged(); // what the page view reports once it has content
        // Once content is reported, the overlay is gone within 2 s of looper time.
        shadowOf(getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void eventsStillReachThePageAfterItsViewIsMadeAgain() {
        final NamedValue[] got = new NamedValue[1];
        MyWebViewFragment.ResultMatchListener listener = new MyWebViewFragment.ResultMatchListener() {
            @Override
            public void onMatched(NamedValue result) {
                got[0] = result;
            }
        };
        web.observeAndMatch(listener, "paid");
        // Detaching and reattaching rebuilds the page's view and its child web fragment, so `web`
        // must be looked up again before registering the listener on the new instance.
        home.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        web = (MyWebViewFragment) page.getChildFragmentManager().findFragmentById(R.id.webViewFrgt);
        web.observeAndMatch(listener, "paid");
        EventBus.getInstance().post(new NamedValue("paid", 1));
        // The posted "paid" event must still reach the listener after the rebuild.
        assertEquals(1, got[0].getValue());
    }

    @Test
    public void telSmsAndMailtoGoToTheirApps() {
        WebViewClient client = shadowOf(view).getWebViewClient();
        String[] urls = {"tel:10086", "sms:10086", "mailto:a@example.com"};
        // Paired with `urls` by index: tel opens `ACTION_CALL`, while sms and mailto open
        // `ACTION_SENDTO`, each with the original URL as data.
        String[] actions = {Intent.ACTION_CALL, Intent.ACTION_SENDTO, Intent.ACTION_SENDTO};
        for (int i = 0; i < urls.length; i++) {
            assertTrue(client.shouldOverrideUrlLoading(view, urls[i]));
            Intent sent = shadowOf(home).getNextStartedActivity();
            assertEquals(actions[i], sent.getAction());
            assertEquals(urls[i], sent.getDataString());
        }
        // An ordinary https link is not intercepted, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://example.com/next"));
    }

    @Test
    public void fileChooserOffersCameraFileAndCancel() {
        ShadowActivity screen = shadowOf(home);
        // Slot 0 receives the picked file. Slot 1 is seeded with an empty array, so finding null
        // there afterwards proves the cancel reported null and did not just skip the callback.
        Uri[][] got = new Uri[2][];

        ListView menu = chooseFile(got, 0);
        assertEquals(4, menu.getCount()); // title, camera, file, cancel
        assertEquals(home.getString(R.string.take_pic_from_camera), menu.getAdapter().getItem(1));
        // Position 2 is the file entry. It starts a chooser wrapping `ACTION_GET_CONTENT`, and the
        // chosen URI comes back as a one-element array.
        menu.performItemClick(null, 2, 0);
        Intent chooser = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        screen.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));
        assertArrayEquals(new Uri[]{Uri.parse("content://files/1")}, got[0]);

        got[1] = new Uri[0];
        chooseFile(got, 1).performItemClick(null, 3, 0);
        assertNull(got[1]);
    }

    /**
     * Opens the chooser with a callback that stores its value in `got[slot]`, then returns the
     * list of the dialog this opened.
     */
    private ListView chooseFile(final Uri[][] got, final int slot) {
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                got[slot] = value;
            }
        }, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(R.id.content_list);
    }

    @Test
    public void imageLongPressOffersSaveAndView() {
        String image = "http://images.example/a.png";
        // A hit test of image type makes the long-press menu offer two items: 1 opens a viewer on
        // the image URL and 0 queues a download.
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        view.showContextMenu();
        android.app.AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, menu.getListView().getCount());

        shadowOf(menu).clickOnItem(1);
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(image, viewer.getDataString());

        view.showContextMenu();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void unreachablePageShowsTheErrorPage() throws Exception {
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        // This title is the one the chrome client treats as a failed load; it loads the bundled
        // error page in response.
        chrome.onReceivedTitle(view, "找不到网页");
        String errorPage = "file:///android_asset/network_error.html";
        assertEquals(errorPage, shadowOf(view).getLastLoadedUrl());
        // Finishing the error page clears the history.
        shadowOf(view).getWebViewClient().onPageFinished(view, errorPage);
        assertTrue(shadowOf(view).wasClearHistoryCalled());
        InputStream asset = home.getAssets().open("network_error.html");
        // `read` returns -1 on an empty stream, so a positive first byte shows the asset exists
        // and has content.
        assertTrue(asset.read() > 0);
        asset.close();
    }
}
