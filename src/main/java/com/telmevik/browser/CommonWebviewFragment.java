/*
 * Extends the base web-view fragment into a full browser page with fixed settings, a custom user
 * agent, cache control, link routing, file upload, fullscreen video, geolocation and SSL prompts,
 * and image download. onCreateView configures the inherited web view, installs the anonymous
 * WebViewClient, WebChromeClient and DownloadListener held in fields, registers a
 * download-complete receiver, and loads the stored url. Page and UI events are forwarded to an
 * optional BrowserCallback. Values such as url, the JavaScript interface and the agent info can be
 * set before the view exists; they are stored in fields and applied once onCreateView runs. Upload
 * callbacks, the camera file URI, the fullscreen view and the last download id are kept as
 * fragment state between the prompt and its later result.
 */
package com.telmevik.browser;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.hjhrq1991.library.DefaultHandler;
import com.telmevik.browser.widget.CommonWebview;
import com.telmevik.browser.widget.dialog.ChooserDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Also owns the back-button policy through handleBackPressed, which the hosting activity has to
 * call itself.
 */
public class CommonWebviewFragment extends BaseWebviewFragment {
    private static final int FILE_CHOOSER_REQUEST = 1;
    private static final int CAMERA_REQUEST = 2;
    private static Map<String, String> fullscreenSelectors = new HashMap<>();

    static {
        fullscreenSelectors.put("tv.sohu.com", ".fullscreen.disabled.svp_ctrl_full_screen");
        fullscreenSelectors.put("v.youku.com", ".x-fullscreen .x-control-btn");
        fullscreenSelectors.put("tudou.com", "#fullscreen");
    }

    public String url;
    CommonWebview commonWebview;
    public BrowserCallback callback;
    /**
     * Upload callback for the older openFileChooser entry points; onActivityResult serves this one
     * first when both are set.
     */
    private ValueCallback<Uri> fileUploadCallback;
    /**
     * Upload callback from onShowFileChooser; it expects an array of URIs or null.
     */
    private ValueCallback<Uri[]> fileUploadCallbackLollipop;

    private FrameLayout fullscreenContainer;
    /**
     * File URI handed to the camera app; it is read back in onActivityResult and cleared on
     * cancel.
     */
    private Uri cameraImageUri;
    /**
     * Saved from onShowCustomView so onHideCustomView can tell the web view that the fullscreen
     * view is gone.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View customView;
    private View loadingView;
    /**
     * Set when a video link was sent to an external player; handleBackPressed consumes it once and
     * lets the activity handle that back press.
     */
    private boolean playingExternalVideo;


    /**
     * Kept so the interface can be attached in onCreateView when it was registered before the view
     * existed.
     */
    private Object jsInterface;
    private String jsInterfaceName;
    /**
     * Template whose "app" and "1.0" parts setAgentInfo replaces; the two %s slots are filled with
     * network type and language by updateUserAgent.
     */
    private String userAgent = "app/1.0 NetType/%s Language/%s";
    // -999 means no explicit cache mode has been set
    private int cacheMode = -999;


    /**
     * className must name this class or a subclass, otherwise the cast throws ClassCastException.
     * The url is only stored here and loaded in onCreateView; setAgentInfo runs before the web
     * view exists, so its user-agent update has no effect until onCreateView calls
     * updateUserAgent.
     */
    public static Fragment newInstance(Context context, String className,
                                       String url, String appName, String appVersion, String custom) {
        CommonWebviewFragment fragment = (CommonWebviewFragment) instantiate(context, className);
        fragment.url = url;
        fragment.setAgentInfo(appName, appVersion, custom);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout and marks the fragment attached, so getWebView
        // returns the real view only after this call.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        commonWebview = getWebView();


        WebSettings set = commonWebview.getSettings();
        set.setSupportZoom(false);
        set.setJavaScriptEnabled(true);
        set.setRenderPriority(WebSettings.RenderPriority.HIGH);
        set.setAllowFileAccess(true);
        set.setDatabaseEnabled(true);
        // An app-private "cache" directory holds both the database and the app cache.
        String dir = getActivity().getApplicationContext().getDir("cache",
                Context.MODE_PRIVATE).getPath();
        set.setDatabasePath(dir);
        set.setAppCachePath(dir);
        set.setAppCacheEnabled(true);
        set.setDomStorageEnabled(true);
        set.setUseWideViewPort(true);
        set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        set.setJavaScriptCanOpenWindowsAutomatically(true);
        set.setGeolocationEnabled(true);
        set.setUseWideViewPort(true);
        set.setLoadWithOverviewMode(true);
        set.setSavePassword(false);
        // Must run after the settings object is available and before the first load, so the first
        // request already carries the custom agent suffix.
        updateUserAgent();

        commonWebview.setHorizontalScrollBarEnabled(true);
        commonWebview.setVerticalScrollBarEnabled(true);
        commonWebview.setHorizontalScrollbarOverlay(true);
        commonWebview.setVerticalScrollbarOverlay(true);


        commonWebview.setWebChromeClient(webChromeClient);
        commonWebview.setWebViewClient(webViewClient);
        commonWebview.setDownloadListener(downloadListener);
        commonWebview.setDefaultHandler(new DefaultHandler());
        // Lets onCreateContextMenu offer image actions on long press.
        registerForContextMenu(commonWebview);

        // Paired with unregisterDownloadReceiver in onDestroyView; each created view registers
        // once and unregisters once.
        registerDownloadReceiver();

        commonWebview.requestFocus();
        // loadUrl applies the cache mode first, so network state is checked at load time.
        if (url != null) loadUrl(url);
        if (jsInterface != null && jsInterfaceName != null) {
            addJavascriptInterface(jsInterface, jsInterfaceName);
        }

        // Relays content changes reported by the web view to the callback, if one is set.
        commonWebview.setChangedListener(new CommonWebview.ChangedListener() {
            @Override
            public void onChanged() {
                if (callback != null) {
                    callback.onContentChanged();
                }
            }
        });

        return view;
    }

    /**
     * Takes effect on the next loadUrl or reload, not right away; it is ignored while offline.
     */
    public void setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
    }

    /**
     * Storing the pair means a call made before onCreateView is replayed there; a call made after
     * it is applied immediately.
     */
    public void addJavascriptInterface(Object object, String name) {
        this.jsInterface = object;
        this.jsInterfaceName = name;
        if (commonWebview != null) {
            commonWebview.addJavascriptInterface(object, name);
        }
    }

    /**
     * For example appName "Foo" and appVersion "2.3" turn the template into "Foo/2.3 NetType/%s
     * Language/%s". The custom value also becomes the stored JavaScript interface name.
     */
    public void setAgentInfo(String appName, String appVersion, String custom) {
        this.userAgent = this.userAgent.replace("app", appName).replace("1.0", appVersion);
        this.updateUserAgent();
        this.jsInterfaceName = custom;
        if (commonWebview != null)
            commonWebview.setCustom(custom);
    }

    /**
     * The suffix is always appended to the platform default agent, not to the current string. A
     * change of network type therefore replaces the old suffix rather than stacking a second one.
     */
    public void updateUserAgent() {
        if (commonWebview != null) {
            String netType = BrowserUtils.getNetworkTypeName(getActivity());
            // Language comes from the resource configuration locale; the default locale is used
            // only if that gives null.
            String language = getResources().getConfiguration().locale.getLanguage();
            if (language == null) language = Locale.getDefault().getLanguage();
            // For example language "en" gives "Foo/2.3 NetType/<type> Language/en", where <type>
            // is whatever BrowserUtils reports.
            String userAgent = String.format(this.userAgent, netType, language);
            WebSettings setting = this.commonWebview.getSettings();
            String userAgentString = setting.getUserAgentString();
            // avoid appending the same suffix again on every resume
            if (userAgentString != null && userAgentString.endsWith(userAgent)) {
                return;
            }
            setting.setUserAgentString(String.format("%s %s", WebSettings.getDefaultUserAgent(getActivity()), userAgent));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Network type or language may have changed while paused, so the agent is rebuilt on each
        // resume.
        updateUserAgent();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen drops fullscreen and keep-screen-on. Any open video view is also
        // closed, so the window is not left in video mode.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (customView != null && webChromeClient != null) {
             webChromeClient.onHideCustomView();
        }
    }

    @Override
    public void onDestroyView() {
        // Fullscreen is closed first, while getActivity() is still valid for the window flag
        // changes.
        if (customView != null) {
            webChromeClient.onHideCustomView();
        }
        if (commonWebview != null) {
            commonWebview.stopLoading();
            commonWebview.removeAllViews();

        }

        // This must run before super.onDestroyView, because the base class destroys the web view
        // and nulls its own reference there.
        unregisterForContextMenu(commonWebview);
        unregisterDownloadReceiver();
        super.onDestroyView();
    }

    /**
     * Offline always wins: without a connection only cached content is used, whatever cacheMode
     * holds. Online, the -999 sentinel maps to LOAD_DEFAULT and any other value is passed through
     * as given.
     */
    private void applyCacheMode() {
        if (getWebView() != null) {
            if (BrowserUtils.isNetworkConnected(getActivity())) {
                if (cacheMode == -999)
                    getWebView().getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                else
                    getWebView().getSettings().setCacheMode(cacheMode);
            } else
                getWebView().getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
    }

    /**
     * commonWebview is null before onCreateView, so this and the navigation helpers below are only
     * usable once the view exists.
     */
    public void loadUrl(String url) {
        applyCacheMode();
        commonWebview.loadUrl(url);
    }

    public void reload() {
        applyCacheMode();
        commonWebview.reload();
    }

    public String getUrl() {
        return commonWebview.getUrl();
    }

    /**
     * Returns whether navigation happened, so callers can fall back to other handling on false.
     */
    public boolean goForwardIfPossible() {

        if (commonWebview.canGoForward()) {
            commonWebview.goForward();
            return true;
        }
        return false;
    }

    public boolean goBackIfPossible() {
        if (commonWebview.canGoBack()) {
            commonWebview.goBack();
            return true;
        }
        return false;
    }

    public void clearHistory() {
        commonWebview.clearHistory();
    }

    public void stopLoading() {
        commonWebview.stopLoading();
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse response = null;
            if (callback != null) {
                response = callback.shouldInterceptRequest(view, url);
                if (response != null) {
                    return response;
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

            // Devices below Lollipop use the String overload above; this one only asks the
            // callback on Lollipop and newer.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return super.shouldInterceptRequest(view, request);
            }

            WebResourceResponse response = null;
            if (callback != null) {
                // The callback receives only the URL string, the same as in the older overload.
                response = callback.shouldInterceptRequest(view, request.getUrl().toString());
                if (response != null) {
                    return response;
                }
            }

            return super.shouldInterceptRequest(view, request);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true cancels the navigation. Most non-web schemes are handled here or
            // dropped, and only http and https pages can load in the view.
            if (getActivity().isFinishing()) return true;
            // These two schemes are swallowed without any action.
            if (url.startsWith("intent://") || url.startsWith("orpheus://song"))
                return true;
            // tel, sms and mailto links are passed to the matching system app; if launching fails,
            // the navigation is still cancelled.
            if (url.startsWith("tel:")) {
                try {
                    BrowserUtils.dialUri(getActivity(), Uri.parse(url));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            if (url.startsWith("sms:")) {
                try {
                    BrowserUtils.openSmsUri(getActivity(), Uri.parse(url));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            if (url.startsWith("mailto:")) {
                try {
                    BrowserUtils.openSendToUri(getActivity(), Uri.parse(url));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            // Streams and direct video files (rtsp, or a path ending in .3gp, .mp4 or .flv) open
            // in an external player. The flag set here makes the next back press return to the
            // activity.
            if (url.startsWith("rtsp://") || url.endsWith(".3gp") || url.endsWith(".mp4") || url.endsWith(".flv")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), "video/*");
                    getActivity().startActivity(intent);
                    playingExternalVideo = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            // This prefix is rewritten to an mqqwpa chat URI that carries the link's uin query
            // parameter. It then falls through to the final return true, so the web view never
            // loads it.
            if (url.startsWith("http://wpa.qq.com/msgrd")) {
                String qq = Uri.parse(url).getQueryParameter("uin");
                url = String.format("mqqwpa://im/chat?chat_type=wpa&uin=%s", qq);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("http://") ||
                    url.startsWith("https://")) {
                // The callback may claim ordinary web links; otherwise the default client
                // behaviour applies.
                if (callback != null && callback.shouldOverrideUrl(view, url))
                    return true;
                return super.shouldOverrideUrlLoading(view, url);
            }
            // Any other scheme, including rewritten chat links, is blocked.
            return true;
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            // POST resubmission is always accepted without asking the user.
            resend.sendToTarget();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Every finished page is told to play its audio and video elements.
            resumeMedia(commonWebview);
            if (callback != null) {
                callback.onPageFinished(view, url);
            }
            // The bundled error page replaces the failed entry in the history, so back cannot
            // return to the page that failed.
            if (url.equals(errorPageUrl)) {
                commonWebview.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (callback != null) {
                callback.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {

            // The prompt asks, in Chinese, whether to continue over a non-private connection.
            // Continue calls proceed and cancel calls cancel on the handler.
            AlertDialog.Builder b = new AlertDialog.Builder(getContext(), android.R.style.Theme_DeviceDefault_Dialog);
            String message = "您的连接不是私密连接，是否继续？";

            b.setMessage(message);
            b.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            AlertDialog dialog = b.create();
            dialog.show();
        }


    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // After the super call, the answer comes from the dialog below.
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            final String requestOrigin = origin;
            final GeolocationPermissions.Callback permissionCallback = callback;
            AlertDialog.Builder b = new AlertDialog.Builder(getContext(), android.R.style.Theme_DeviceDefault_Dialog);
            b.setMessage(String.format("%s 请求获取您的位置信息，是否允许？", requestOrigin));
            b.setPositiveButton("允许", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // retain is false, so the choice applies to this request only and is asked
                    // again next time.
                    permissionCallback.invoke(requestOrigin, true, false);
                }
            });
            b.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    permissionCallback.invoke(requestOrigin, false, false);
                }
            });
            // Dismissing the dialog without a button counts as a denial, so the page is still
            // answered.
            b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    permissionCallback.invoke(requestOrigin, false, false);
                }
            });
            AlertDialog dialog = b.create();
            dialog.show();
        }


        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            if (callback != null) {
                callback.onProgressChanged(webView, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Error detection is driven by the page title, not by load error callbacks.
            checkErrorTitle(title);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback viewCallback) {
            customView = view;
            customViewCallback = viewCallback;
            BrowserUtils.setFullscreen(getActivity().getWindow(), true);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (callback != null) {
                callback.onShowCustomView(view);
                callback.onFullscreenChanged(true);
            }
        }

        @Override
        public void onHideCustomView() {
            View view = customView;
            // Repeated calls from onPause, onDestroyView or handleBackPressed do nothing after the
            // first one.
            if (view == null) return;
            customView = null;
            // The web view must be told the custom view is gone before the callback removes it.
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
            BrowserUtils.setFullscreen(getActivity().getWindow(), false);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (callback != null) {
                callback.onHideCustomView(view);
                callback.onFullscreenChanged(false);
            }
        }

        // Older WebView versions call these hidden overloads; they chain down to the
        // three-argument form.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooser(uploadMsg, acceptType, null);
        }

        // acceptType and capture do not change the menu; the same two choices are always offered.
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            fileUploadCallback = uploadMsg;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showFileChooser();
                }
            });
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            fileUploadCallbackLollipop = filePathCallback;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showFileChooser();
                }
            });
            return true;
        }
    };

    private boolean isNotFoundError(String message) {
        return "404 Not Found".equals(message) ||
                "无法找到该页".equals(message)
                || "Webpage not available".equals(message)
                || "Not Found".equals(message)
                || "Error 404 Not Found".equals(message)
                || (message != null && message.contains("Not Found"));
    }

    /**
     * Matching titles report the error and load the bundled page. Its URL is then caught in
     * onPageFinished to clear the history.
     */
    private void checkErrorTitle(String title) {
        if ("找不到网页".equals(title) || "无法打开网页".equals(title) ||
                (title != null && title.startsWith("无法访问"))) {
            if (callback != null) {
                callback.onErrorPage();
            }
            commonWebview.loadUrl(errorPageUrl);
        }
    }

    /**
     * label is inserted as the tag name. For "video" the loaded URL calls play() on every element
     * from getElementsByTagName('video').
     */
    private void playMedia(WebView webView, String label) {
        String js = "javascript:(function() { var videos = document.getElementsByTagName('%s');";
        js += " for(var i=0;i<videos.length;i++){videos[i].play();}})()";
        js = String.format(js, label);
        webView.loadUrl(js);
    }

    public void playVideos(WebView webView) {
        playMedia(webView, "video");
    }

    public void playAudios(WebView webView) {
        playMedia(webView, "audio");
    }

    public void resumeMedia(WebView webView) {
        playAudios(webView);
        playVideos(webView);
    }

    private void injectFullScreenScript(String url) {
        final String script =
                "javascript:(function() {" +
                        "function enterFullScreen(a){" +
                        "a.requestFullscreen ? a.requestFullscreen() : a.mozRequestFullScreen ? a.mozRequestFullScreen" +
                        "() : a.webkitRequestFullscreen ? a.webkitRequestFullscreen() : a.webkitEnterFullscreen ? a.webkitEnterFullscreen() : a.msRequestFullscreen && a.msRequestFullscreen();}" +
                        "var internal = setInterval(function(){\n" +
                        "var expand = $('%1s');" +
                        "\tif(expand[0]){\n" +
                        "expand[0].removeEventListener('touchend');" +
                        "\t\texpand[0].addEventListener('touchend',function(e){\n" +
                        "\t\t\tvar video = $('video');\n" +
                        "\t\t\tif(video&&video[0]){\n" +
                        "\t\t\t\tenterFullScreen(video[0]);\n" +
                        "\t\t\t\te.preventDefault();\n" +
                        "\t\t\t\te.stopPropagation();\n" +
                        "\t\t\t}\n" +
                        "\t\t},true);\n" +
                        "\t\tclearInterval(internal);\n" +
                        "\t}\n" +
                        "},3000);})()";
        for (String selector :
                fullscreenSelectors.keySet()) {
            if (url.indexOf(selector) != -1) {
                commonWebview.loadUrl(String.format(script, fullscreenSelectors.get(selector)));
                break;
            }
        }
    }

    /**
     * Offers camera or file picker. Cancelling the dialog clears the pending upload callbacks so
     * the page is not left waiting.
     */
    public void showFileChooser() {

        String title = this.getString(R.string.select_file);
        String[] items = new String[]{
                this.getString(R.string.take_pic_from_camera),
                this.getString(R.string.file)
        };
        ChooserDialog.showMenu(getActivity(), title, items, null, new ChooserDialog.ItemListener() {
            @Override
            public void onItemSelected(int position) {
                switch (position) {
                    case 0:
                        // The photo target is the browser directory plus "tmp", the current millis
                        // and ".jpg", for example <external>/browser/tmp123.jpg.
                        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        String path = String.format("%stmp%s.jpg", getBrowserDirectory(), String.valueOf(System.currentTimeMillis()));
                        cameraImageUri = Uri.fromFile(new File(path));
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                        startActivityForResult(captureIntent, CAMERA_REQUEST);
                        break;
                    case 1:
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                        i.addCategory(Intent.CATEGORY_OPENABLE);
                        i.setType("*/*");
                        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_REQUEST);
                        break;
                    case 2:
                        clearFileCallbacks();
                        break;
                    default:
                        break;
                }
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                clearFileCallbacks();
            }
        });
    }

    /**
     * Creates the directory under external storage on first use; the trailing slash lets callers
     * append a file name directly.
     */
    private static String getBrowserDirectory() {
        String path = String.format("%s/browser/", Environment.getExternalStorageDirectory().getPath());

        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return path;
    }

    /**
     * Sends null to whichever upload callback is pending, which ends the page's request with no
     * file chosen.
     */
    private void clearFileCallbacks() {
        if (fileUploadCallback != null) {
            fileUploadCallback.onReceiveValue(null);
            fileUploadCallback = null;
        }
        if (fileUploadCallbackLollipop != null) {
            fileUploadCallbackLollipop.onReceiveValue(null);
            fileUploadCallbackLollipop = null;
        }
        cameraImageUri = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns null data, so the page receives null for the legacy callback
        // or a null array for the newer one.
        if (requestCode == FILE_CHOOSER_REQUEST) {
            if (fileUploadCallback != null || fileUploadCallbackLollipop != null) {
                Uri result = null;
                if (data != null) {
                    result = data.getData();
                }
                if (fileUploadCallback != null) {
                    fileUploadCallback.onReceiveValue(result);
                    fileUploadCallback = null;
                } else {
                    // A single picked URI is wrapped in a one-element array, because the newer
                    // callback expects an array.
                    fileUploadCallbackLollipop.onReceiveValue(result != null ? new Uri[]{result} : null);
                    fileUploadCallbackLollipop = null;
                }
                fileUploadCallback = null;
            }
        } else if (requestCode == CAMERA_REQUEST) {
            // The camera result is used only when the activity returned OK and a target URI was
            // set; in every other case the pending request is cleared with null.
            if ((fileUploadCallback != null || fileUploadCallbackLollipop != null)
                    && cameraImageUri != null && resultCode == Activity.RESULT_OK) {
                if (fileUploadCallback != null) {
                    fileUploadCallback.onReceiveValue(cameraImageUri);
                    fileUploadCallback = null;
                } else if (fileUploadCallbackLollipop != null) {
                    fileUploadCallbackLollipop.onReceiveValue(new Uri[]{cameraImageUri});
                    fileUploadCallbackLollipop = null;
                }

                cameraImageUri = null;
            } else {
                clearFileCallbacks();
            }
        }
    }

    /**
     * Downloads are not saved here; the URL is handed to any app that can view it, and a launch
     * failure is ignored.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                Uri uri = Uri.parse(url);
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
            } catch (Exception ex) {
            }
        }
    };

    /**
     * Only the most recent image save is tracked; a second save before the first completes
     * replaces both values, and the toast then appears only for the second.
     */
    private long downloadId;
    private String downloadFileName;

    private void registerDownloadReceiver() {
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        getActivity().registerReceiver(downloadReceiver, filter);
    }

    private void unregisterDownloadReceiver() {
        // The receiver must already be registered, which onCreateView does.
        getActivity().unregisterReceiver(downloadReceiver);
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Completions of other downloads fall back to -1 or carry other ids and are ignored.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId == id) {
                Toast.makeText(getActivity(),
                        String.format("%s %s", downloadFileName, getString(R.string.saved_to_gallery)),
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        // Menus are added only for long presses on images or linked images; other hit types get no
        // entries.
        if (v instanceof WebView) {
            final WebView.HitTestResult result = ((WebView) v).getHitTestResult();

            if (result != null) {
                int type = result.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // For image hits the extra holds the image URL, which both actions below use.
                    final String extra = result.getExtra();
                    menu.setHeaderTitle(result.getExtra());
                    menu.add(0, 0, 0, getString(R.string.save_to_gallery)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            try {
                                Uri uri = Uri.parse(extra);
                                // The last path segment becomes both the file name in the public
                                // Downloads folder and the name shown in the completion toast.
                                downloadFileName = uri.getLastPathSegment();
                                DownloadManager.Request request = new DownloadManager.Request(uri);
                                request.setVisibleInDownloadsUi(true);
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadFileName);
                                request.allowScanningByMediaScanner();
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                                DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                                // The returned id lets downloadReceiver match the completion
                                // broadcast to this save.
                                downloadId = manager.enqueue(request);

                            } catch (Exception ex) {
                            }
                            return true;
                        }
                    });
                    menu.add(0, 1, 1, getString(R.string.check_image)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            try {
                                Uri uri = Uri.parse(extra);
                                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(i);
                            } catch (Exception ex) {
                            }
                            return true;
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns true when the press was consumed. Checks run in order: exit fullscreen video; after
     * an external video, let the activity act once; with history, ask the page through its
     * onAndroidReturn function and do not call goBack; otherwise let the activity act.
     */
    public boolean handleBackPressed() {
        if (customView != null) {
            webChromeClient.onHideCustomView();
        } else if (playingExternalVideo) {
            playingExternalVideo = false;
            return false;
        } else if (commonWebview.canGoBack()) {
            callJsFunction("onAndroidReturn");
        } else {
            return false;
        }
        return true;
    }

    /**
     * For example "onAndroidReturn" becomes "javascript: onAndroidReturn()". It goes through
     * loadUrl, which applies the cache mode, and needs the view to exist.
     */
    public void callJsFunction(String function) {
        loadUrl("javascript: " + function + "()");
    }

    public void setCallback(BrowserCallback callback) {
        this.callback = callback;
    }

    /**
     * Bundled asset loaded when checkErrorTitle spots an error title; onPageFinished compares
     * against it to clear history.
     */
    final String errorPageUrl = "file:///android_asset/network_error.html";

    /**
     * All methods are called only when a callback has been set with setCallback.
     */
    public interface BrowserCallback {

        /**
         * 请求拦截
         */
        WebResourceResponse shouldInterceptRequest(WebView view, String url);

        /**
         * 显示自定义视图
         */
        void onShowCustomView(View view);

        /**
         * 拦截url
         */
        boolean shouldOverrideUrl(WebView view, String url);

        /**
         * 进度改变
         */
        void onProgressChanged(WebView webView, int newProgress);

        /**
         * 页面开始加载
         */
        void onPageStarted(WebView view, String url, Bitmap favicon);

        /**
         * 页面加载完成
         */
        void onPageFinished(WebView view, String url);

        /**
         * Receives the same view that was passed to onShowCustomView, after the web view has been
         * told it is hidden.
         */
        void onHideCustomView(View view);

        /**
         * Fired right after onShowCustomView with true and right after onHideCustomView with
         * false.
         */
        void onFullscreenChanged(boolean isShown);

        /**
         * Relayed from the web view's ChangedListener.
         */
        void onContentChanged();

        /**
         * Called just before the bundled error page is loaded.
         */
        void onErrorPage();
    }
}
