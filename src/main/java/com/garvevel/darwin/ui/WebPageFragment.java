/*
 * Hosts a child web view fragment inside a page, setting its cache mode, JavaScript bridge and
 * agent info when the view is created. The URL given to newInstance is loaded at most once through
 * loadUrl, either right away if the page is already visible or when a caller asks later. reload
 * and canGoBack pass through to the child. A page start shows the loading layout and a content
 * change hides it two seconds later through a handler; onDestroy cancels the pending hide and
 * clears the browser callback.
 */
package com.garvevel.darwin.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvevel.darwin.R;
import com.garvevel.darwin.base.BaseFragment;
import com.garvevel.darwin.webview.MyWebViewFragment;
import com.garvevel.darwin.webview.WebJavaScriptInterface;
import com.garvevel.darwin.widget.LoadingLayout;
import com.ebao.baselib.event.NamedValue;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.telmevik.browser.CommonWebviewFragment;

public class WebPageFragment extends BaseFragment {
    @BindView(R.id.loadingPb)
    ProgressBar loadingPb;
    @BindView(R.id.baseDataLoading)
    LoadingLayout baseDataLoading;

    private String url;

    private MyWebViewFragment webViewFragment;

    /**
     * Bound to the looper of the thread that constructs the fragment; the delayed hides run there.
     */
    private Handler handler = new Handler();
    /**
     * Holds the most recently scheduled hide so onDestroy can cancel it.
     */
    private Runnable timeoutRunnable;

    public static WebPageFragment newInstance(Context context, String title, int idx, String url) {
        WebPageFragment fragment = (WebPageFragment) BaseFragment.newInstance(context, title, idx);
        fragment.url = url;
        return fragment;
    }

    @Override
    public MvpPresenter newPresenter() {
        return new MvpBasePresenter<>();
    }

    /**
     * Makes loadUrl one-shot, so repeated calls do not restart the page.
     */
    private boolean urlLoaded;

    public void loadUrl() {
        if (!urlLoaded) {
            if (webViewFragment != null) {
                webViewFragment.loadUrl(url);
            }
            urlLoaded = true;
        }
    }

    public void reload() {
        if (webViewFragment != null) {
            webViewFragment.reload();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web_page, container, false);
        ButterKnife.bind(this, rootView);

        // The inflated layout is expected to provide the child fragment under webViewFrgt.
        webViewFragment = (MyWebViewFragment) getFragmentManagerCompat().findFragmentById(R.id.webViewFrgt);
        // 设置缓存类型
        webViewFragment.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 添加JS调用Native的接口
        webViewFragment.addJavascriptInterface(new WebJavaScriptInterface(getActivity(),webViewFragment), "__EBAO_JSSDK");
        // 添加自定义客户端标识
        webViewFragment.setAgentInfo("EBao", "1.0", null);

        // If the fragment is already flagged visible, the page loads now; otherwise a later
        // loadUrl call loads it.
        if (visible) {
            loadUrl();
        }

        // Registers a listener with an empty pattern array, and its onMatched body is empty.
        webViewFragment.observeAndMatch(new MyWebViewFragment.ResultMatchListener() {
            @Override
            public void onMatched(final NamedValue value) {

            }
        }, new String[0]);

        webViewFragment.setCallback(new CommonWebviewFragment.BrowserCallback(){
        
            @Override
            public void onShowCustomView(View view) {
            
            }

            @Override
            public void onHideCustomView(View view) {
            
            }

            @Override
            public void onErrorPage() {
            
            }


            @Override
            public void onFullscreenChanged(boolean fullscreen) {
            
            }
        
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                
            }
        
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                return webViewFragment.playMedia(webView,url);
            }

            @Override
            public boolean shouldOverrideUrl(WebView webView, String url) {
                return false;
            }
            
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // Shows the loading layout at every page start; it stays until the timer set in
                // onContentChanged hides it.
                baseDataLoading.showLoading(null);
            }
        
            @Override
            public void onPageFinished(WebView webView, String url) {
                
            }
        
            @Override
            public void onContentChanged() {
                // Each content change builds a new runnable that replaces the stored one and hides
                // the loading layout after 2000 ms. The removeCallbacks(this) call inside run
                // drops any other queued post of that same runnable.
                timeoutRunnable = new Runnable() {
                    @Override
                    public void run() {
                        baseDataLoading.hide();
                        handler.removeCallbacks(this);
                    }
                };
                handler.postDelayed(timeoutRunnable, 2000);
            }
        });

        return rootView;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending hide so it cannot run after destruction, then detaches the callback
        // from the child fragment.
        if (null != timeoutRunnable) {
            handler.removeCallbacks(timeoutRunnable);
        }
        if (null != webViewFragment) {
            webViewFragment.setCallback(null);
        }
    }

    public boolean canGoBack() {
        // True only when the child exists and handles the back press itself; false means the press
        // was not consumed here.
        return webViewFragment != null && webViewFragment.handleBackPressed();
    }
    
   
}
