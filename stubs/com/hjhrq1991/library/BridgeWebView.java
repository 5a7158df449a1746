// Replacement for the hjhrq1991 JsBridge WebView (a library not served),
// written from its callers (CommonWebview, CommonWebviewFragment): a plain WebView that keeps the
// bridge's default handler and bridge name. The page talks to the app through addJavascriptInterface.
package com.hjhrq1991.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BridgeWebView extends WebView {

    private DefaultHandler defaultHandler;
    private String custom;

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDefaultHandler(DefaultHandler handler) {
        this.defaultHandler = handler;
    }

    /** The bridge's name in the page; null or empty keeps the default name. */
    public void setCustom(String custom) {
        this.custom = custom;
    }
}
