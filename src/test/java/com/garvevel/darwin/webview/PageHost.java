package com.garvevel.darwin.webview;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garvevel.darwin.ui.app.HomeActivity;
import com.google.gson.Gson;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * A page of the app in tests: HomeActivity's web page, the page's own bridge object, and the
 * callbacks the bridge loads into the page.
 */
public final class PageHost {

    public final HomeActivity activity;
    public final WebView webView;
    private final WebJavaScriptInterface bridge;
    private String seen;

    private PageHost(HomeActivity activity) {
        this.activity = activity;
        this.webView = findWebView(activity.getWindow().getDecorView());
        this.bridge = (WebJavaScriptInterface) shadowOf(webView).getJavascriptInterface("__EBAO_JSSDK");
    }

    public static PageHost open() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return new PageHost(activity);
    }

    /** The page calls __EBAO_JSSDK.callNative(json). */
    public void callNative(String json) {
        seen = lastJs();
        bridge.callNative(json);
        idle();
    }

    /** The last URL the page loaded, e.g. "javascript: ok("x")". */
    public String lastJs() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * The argument of the page's callback `name` loaded since the last callNative, waiting up to
     * 5 s for it; null if none came.
     */
    public String awaitCallback(String name) throws InterruptedException {
        String prefix = "javascript: " + name + "(";
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String url = lastJs();
            if (url != null && !url.equals(seen) && url.startsWith(prefix)) {
                seen = url;
                return new Gson().fromJson(url.substring(prefix.length(), url.length() - 1), String.class);
            }
            Thread.sleep(10);
        }
        return null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a condition another thread brings about (at most 5 s). */
    public static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
