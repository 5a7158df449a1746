/*
 * Collects the subscriptions a presenter starts and unsubscribes them when the view is detached
 * without being retained.
 */
package com.garvevel.darwin.base;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/** A presenter whose running requests end when its view goes away for good. */
public class SubscriptionPresenter<V extends MvpView> extends MvpBasePresenter<V> {

    /**
     * Shared by every addSubscription call; it is created once and reused across detaches.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // A retained detach, such as a configuration change, keeps the requests running for the
        // view that comes back.
        if (!retainInstance) {
            // clear unsubscribes everything held but leaves the composite usable, so later
            // addSubscription calls still work.
            subscriptions.clear();
        }
    }
}
