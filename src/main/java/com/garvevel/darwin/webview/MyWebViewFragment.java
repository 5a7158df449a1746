/*
 * Gives a shared web-view fragment event-bus matching. observeAndMatch subscribes to NamedValue
 * events and hands each event whose name is among the given names to a listener. Every
 * subscription goes into one CompositeSubscription, which onDestroyView unsubscribes and drops.
 * playMedia passes a non-null URL to injectFullScreenScript and returns its result, which is null.
 */
package com.garvevel.darwin.webview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import com.ebao.baselib.event.EventBus;
import com.ebao.baselib.event.NamedValue;
import com.telmevik.browser.CommonWebviewFragment;

public class MyWebViewFragment extends CommonWebviewFragment
{

    private CompositeSubscription subscription;

    /**
     * The holder is created lazily, so a fragment that never observes allocates none. Once
     * onDestroyView has nulled it, the next call starts a fresh holder.
     */
    private void addSubscription(Subscription subscription)
    {
        if(this.subscription == null)
        {
            this.subscription = new CompositeSubscription();
        }
        this.subscription.add(subscription);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if(subscription != null)
        {
            subscription.unsubscribe();
            subscription = null; // a recreated view subscribes into a new holder
        }
    }

    /**
     * 监听event-bus事件，有匹配的则处理
     *
     * @param resultMatchListener 匹配时的回调
     * @param names 可传入多个事件名称
     */
    public void observeAndMatch(final ResultMatchListener resultMatchListener, String... names)
    {
        // With a null or empty names array, nothing is subscribed and the listener is never
        // called.
        if(names != null && names.length > 0)
        {
            final String[] finalNames = names;
            addSubscription(EventBus.getInstance().observe(NamedValue.class).subscribe(new Action1<NamedValue>()
            {
                @Override
                public void call(NamedValue namedValue)
                {
                    for(String name : finalNames)
                    {
                        // Only the first equal name counts, because the break ends the loop. A
                        // name passed twice therefore still gives one onMatched call per event.
                        if(namedValue.getName().equals(name))
                        {
                            if(resultMatchListener != null)
                            {
                                resultMatchListener.onMatched(namedValue);
                            }
                            break;
                        }
                    }
                }
            }));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The view argument is not used, and a null URL returns null without calling the helper.
     */
    public WebResourceResponse playMedia(WebView view, String url)
    {
        if(url != null)
        {
            return injectFullScreenScript(url);
        }
        return null;
    }

    private WebResourceResponse injectFullScreenScript(String url)
    {
        return null;
    }

    public interface ResultMatchListener
    {
        void onMatched(NamedValue result);
    }
}
