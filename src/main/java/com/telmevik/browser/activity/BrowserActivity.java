/*
 * Abstract browser screen that hosts a CommonWebviewFragment and mirrors its page events in a
 * toolbar. onCreate reads the "url" extra and finishes at once if it is absent. Otherwise it
 * inflates the layout, wires the views, and lets the subclass configure the fragment through
 * setupFragment and the home title, URL and tag hooks. Only then does it register webViewCallback
 * and start loading. Page events that come back through that callback drive the progress bar, the
 * status flipper, the back and forward buttons, and the favourite and share buttons.
 */
package com.telmevik.browser.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telmevik.browser.BrowserUtils;
import com.telmevik.browser.CommonWebviewFragment;
import com.telmevik.browser.R;

public abstract class BrowserActivity extends BaseActivity
{
    public CommonWebviewFragment webFragment;
    private ProgressBar loadingBar;
    LinearLayout contentLayout;
    ImageButton backButton;
    ImageButton forwardButton;
    RelativeLayout container;
    public ImageButton homeButton;
    public TextView homeTitle;
    LinearLayout webButtonLayout;
    ImageButton shareButton;
    ImageButton favButton;
    ViewFlipper webStatusFlipper;

    /**
     * Kept as "" so that onCreate can tell a URL that was present from a missing one, which
     * getStringExtra reports as null.
     */
    private String logTag="WherBrowserActivity";
    private String url="";

    private void initViews() {
        homeButton=findViewById(R.id.homeBtn);
        homeTitle=findViewById(R.id.homeTv);

        contentLayout=findViewById(R.id.contentLayout);

        backButton=findViewById(R.id.backPageBtn);
        forwardButton=findViewById(R.id.forwardPageBtn);

        container=findViewById(R.id.container);

        webButtonLayout=findViewById(R.id.webBtnLayout);
        shareButton=findViewById(R.id.shareBtn);
        favButton=findViewById(R.id.favBtn);
        webStatusFlipper=findViewById(R.id.webStatusVf);




        //网页分享
        favButton.setEnabled(false);
        favButton.setAlpha(127);
        shareButton.setEnabled(false);
        shareButton.setAlpha(127);


        favButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });

        homeButton.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                try {
                    // The long press copies the URL now shown. If reading it throws, false is
                    // returned, so the press is not consumed.
                    BrowserUtils.copyToClipboard(webFragment.getUrl(), BrowserActivity.this);
                } catch (Exception ex) {
                    return false;
                }
                return true;
            }
        });

        backButton.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // Long-pressing back closes the whole screen instead of stepping through history.
                close();
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        Intent intent = getIntent();
        //判断url
        url=getUrlFromIntent(intent);
        // A missing URL ends the activity before setContentView, so no view or fragment is
        // touched.
        if(url==null)
        {
            finish();
            return;
        }

        intent.getStringExtra("appTag");
        intent.getStringExtra("versionName");

        setContentView(R.layout.activity_browser);
        initViews();

        // The fragment is declared in the layout, so it exists only after setContentView. Its url
        // field is set before setupFragment so the subclass hook can see it.
        webFragment=(CommonWebviewFragment) getSupportFragmentManager().findFragmentById(R.id.webViewFrgt);
        webFragment.url= url;
        setupFragment();
        webFragment.setAgentInfo(getHomeTitle(),getHomeUrl(),getHomeTag());
        // The callback is registered before loadUrl so that the first page's start and finish
        // events reach the toolbar.
        webFragment.setCallback(webViewCallback);
        webFragment.loadUrl(url);


        // The callbacks use loadingBar, so it must be found before the first page event is
        // delivered.
        loadingBar=findViewById(R.id.loadingPb);


        // Sets the initial back and forward button states before any page has finished.
        updateNavButtons();


    }




    public void reload() {
        webFragment.reload();
    }

    public void clickLoadingCloseBtn(View view) {

    }



    public String getCurrentUrl()
    {
        return webFragment.getUrl();
    }


    private String getUrlFromIntent(Intent intent)
    {
        return intent.getStringExtra("url");
    }


    private CommonWebviewFragment.BrowserCallback webViewCallback = new CommonWebviewFragment.BrowserCallback()
    {
        @Override
        public boolean shouldOverrideUrl(WebView view, String url)
        {
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            // Hides the progress bar and shows the same flipper child that the stop button shows.
            loadingBar.setVisibility(View.GONE);
            webStatusFlipper.setDisplayedChild(1);

            updateNavButtons();


            // These buttons are enabled here and nothing later disables them, so they stay usable
            // after the first finished page.
            favButton.setEnabled(true);
            favButton.setAlpha(255);
            shareButton.setEnabled(true);
            shareButton.setAlpha(255);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {

            webStatusFlipper.setDisplayedChild(0);
            loadingBar.setVisibility(View.VISIBLE);
            // This restores the two buttons that onErrorPage hides, so an error page followed by a
            // new load shows them again.
            shareButton.setVisibility(View.VISIBLE);
            favButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            loadingBar.setProgress(newProgress);
        }

        @Override
        public void onFullscreenChanged(boolean fullscreen)
        {
            contentLayout.setVisibility(fullscreen ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onContentChanged()
        {

        }

        @Override
        public void onShowCustomView(View view)
        {
            // The view added here is the one onHideCustomView later removes from the same
            // container.
            container.addView(view);
        }

        @Override
        public void onHideCustomView(View view)
        {
            container.removeView(view);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url)
        {
            return null;
        }

        @Override
        public void onErrorPage()
        {
            // The buttons are hidden rather than disabled, so they keep their enabled state for
            // the next onPageStarted.
            shareButton.setVisibility(View.INVISIBLE);
            favButton.setVisibility(View.INVISIBLE);
        }

    };

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // The new URL is loaded into the existing fragment. An intent without a URL closes the
        // screen.
        String url=getUrlFromIntent(intent);
        if(url!=null)
        {
            webFragment.loadUrl(url);
        }else
        {
            finish();
        }
    }

    public void clickBtnHome(View view)
    {
        close();
    }

    @Override
    public void onBackPressed()
    {
        // The fragment gets the first chance at the back key. The default handling, which finishes
        // the activity, runs only when the fragment declines.
        if (!webFragment.handleBackPressed())
        {
            super.onBackPressed();
        }
    }

    /**
     * Does nothing until the fragment has a WebView.
     */
    private void updateNavButtons()
    {
        WebView webView=webFragment.getWebView();
        if (webView!=null)
        {
            // Back stays enabled because clickBtnBackPage closes the screen when there is no
            // history left. Forward follows canGoForward. Disabled buttons drop to alpha 80.
            backButton.setEnabled(true);
            forwardButton.setEnabled(webView.canGoForward());
            backButton.setAlpha(backButton.isEnabled() ? 255 : 80);
            forwardButton.setAlpha(forwardButton.isEnabled() ? 255 : 80);
        }
    }

    public void clickBtnBackPage(View view)
    {
        // When there is no page to go back to, the button acts as close.
        if (!webFragment.goBackIfPossible())
        {
            close();
        }
    }

    public void clickBtnForwardPage(View view)
    {
        // The buttons are refreshed only when navigation actually happened.
        if (webFragment.goForwardIfPossible())
        {
            updateNavButtons();
        }
    }

    public void clickBtnRefresh(View view) {
        webFragment.reload();
    }

    public void clickBtnStopPage(View view)
    {
        webFragment.stopLoading();
        // Switches the status flipper to its idle child directly, without waiting for a page
        // event.
        webStatusFlipper.setDisplayedChild(1);
    }

    /**
     * All exits route through here: the home button, long-pressing back, and back when there is no
     * history.
     */
    private void close()
    {
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        System.gc();
    }

    /**
     * Called once in onCreate, after the fragment's url is set and before the agent info, the
     * callback and the first load.
     */
    public abstract void setupFragment();



    /**
     * This value, getHomeUrl and getHomeTag are passed to the fragment once, through setAgentInfo
     * in onCreate.
     */
    public abstract String getHomeTitle();

    public abstract String getHomeUrl();

    public abstract String getHomeTag();


}
