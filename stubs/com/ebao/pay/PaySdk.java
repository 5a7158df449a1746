// Stand-in for the billing SDK (com.ebao.pay): there is no payment service, so every payment
// answers UNPAID. Only a test's own call to answerPaidInTests(true) makes it answer paid.
package com.ebao.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ebao.baselib.event.EventBus;
import com.ebao.baselib.event.NamedValue;

/**
 * pay() answers like the SDK would once its payment screen closes: a {@link PayResult} posted on
 * the main thread as the "alipaid" event of the app's {@link EventBus}.
 */
public class PaySdk {

    public static final String EVENT_PAID = "alipaid";
    static final String STATUS_PAID = "9000";
    static final String STATUS_UNPAID = "4000";

    private static PaySdk instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean answerPaid;

    public static synchronized PaySdk getInstance() {
        if (instance == null) {
            instance = new PaySdk();
        }
        return instance;
    }

    /** For tests only: nothing in the app calls this. */
    public void answerPaidInTests(boolean paid) {
        answerPaid = paid;
    }

    public void pay(Activity activity, final String orderInfo, int payType) {
        final PayResult result = answerPaid
                ? new PayResult(STATUS_PAID, orderInfo, "")
                : new PayResult(STATUS_UNPAID, orderInfo, "未支付");
        handler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getInstance().post(new NamedValue(EVENT_PAID, result));
            }
        });
    }

    /** Drops results not yet delivered. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
