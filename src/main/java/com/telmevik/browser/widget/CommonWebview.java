/*
 * WebView built on a JavaScript-bridge view that notifies an optional ChangedListener whenever it
 * is asked to redraw while it has content. Redraw requests are frequent, so the listener can fire
 * many times for one page.
 */
package com.telmevik.browser.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.hjhrq1991.library.BridgeWebView;

public class CommonWebview extends BridgeWebView {
    private ChangedListener listener;

    public void setChangedListener(ChangedListener listener) {
        this.listener = listener;
    }

    public CommonWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommonWebview(Context context) {
        super(context);
    }

    @Override
    public void invalidate() {
        // The redraw is requested first, so it happens even if the checks below throw.
        super.invalidate();
        try {
            int contentHeight = getContentHeight();
            // A content height of 0 means nothing has been laid out yet, so early invalidations
            // are not reported.
            if (contentHeight > 0) {
                if (listener != null) {
                    listener.onChanged();
                }
            }
        } catch (Exception e) {
        }
    }

    public interface ChangedListener {
        void onChanged();
    }
}
