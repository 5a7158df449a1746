/*
 * Hosts a single CommonWebview inflated from a layout and ties its lifetime to the fragment. Pause
 * and resume are forwarded to the web view, and the view is destroyed when the fragment's view is
 * torn down. A flag set in onCreateView and cleared in onDestroyView controls whether getWebView
 * hands the view out.
 */
package com.telmevik.browser;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telmevik.browser.widget.CommonWebview;

public class BaseWebviewFragment extends Fragment {
    private FrameLayout container;
    private boolean attached;
    private CommonWebview webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.browser_base_fragment_webview, container, false);
        this.container = view.findViewById(R.id.wvContainer);
        this.webView = view.findViewById(R.id.webView);
        attached = true;
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {

        webView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        container.removeAllViews();
        webView.destroy();
        webView = null;
        attached = false;
        super.onDestroyView();
    }

    /**
     * Destroys the web view here only if onDestroyView did not already do so and null the field.
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Between onDestroyView and the next onCreateView this returns null, so subclass code running
     * then must check the result.
     */
    public CommonWebview getWebView() {
        return attached ? webView : null;
    }
}
