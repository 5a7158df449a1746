/*
 * Runs a payment from order lookup through to server confirmation. pay stores the order number,
 * product id and callback, fetches payment parameters from the order API, and passes them to
 * PaySdk. The constructor subscribes to the event bus, where "wxpaid" and "alipaid" events carry
 * the client-side result. A successful result triggers queryOrderStatus, which confirms with the
 * server before calling onPaySuccess. Every subscription goes into one CompositeSubscription,
 * which release unsubscribes before clearing the singleton and releasing PaySdk. Only one
 * payment's state is held, so a new pay call replaces the earlier order and callback.
 */
package com.garvevel.darwin.pay;

import android.app.Activity;
import android.text.TextUtils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import com.garvevel.darwin.network.api.OrderApi;
import com.garvevel.darwin.network.bean.OrderInfo;
import com.garvevel.darwin.network.bean.OrderParam;
import com.garvevel.darwin.network.bean.OrderStatusParam;
import com.garvevel.darwin.network.callback.ResultCallback;
import com.ebao.baselib.event.EventBus;
import com.ebao.baselib.event.NamedValue;
import com.ebao.pay.PayResult;
import com.ebao.pay.PaySdk;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.telmevik.http.RxTransformers;

public class PayManager {

    public interface PayCallback {
        void onPayStart();

        void onOrderError(String msg);

        void onPaySuccess();

        void onPayError(String msg);
    }

    private static PayManager instance;

    /**
     * Lazily creates the instance. Each new instance registers its own event-bus listener in the
     * constructor.
     */
    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    private CompositeSubscription subscription;

    public void addSubscription(Subscription subscription) {
        // The composite is created on first use, so release only unsubscribes when something was
        // added.
        if (this.subscription == null) {
            this.subscription = new CompositeSubscription();
        }
        this.subscription.add(subscription);
    }

    public void release() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        instance = null; // the next getInstance() listens for payment events again
        PaySdk.getInstance().release();
    }

    public PayManager() {
        listenPayResult();
    }

    private PayCallback callback;
    private String orderNo;
    private int productId;

    public void pay(final Activity activity, String orderNo, int productId, PayCallback callback) {
        this.orderNo = orderNo;
        this.productId = productId;
        this.callback = callback;
        // onPayStart fires before the order request is sent.
        if (this.callback != null) {
            this.callback.onPayStart();
        }
        addSubscription(OrderApi.getService().getOrderInfo(new OrderParam(productId, orderNo))
                .compose(RxTransformers.ioToMain())
                .subscribe(new ResultCallback<OrderInfo>() {

                    @Override
                    public void onSuccess(OrderInfo entity) {
                        //拿到支付参数, 去支付
                        PaySdk.getInstance().pay(activity, entity.orderInfo, entity.payType);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (PayManager.this.callback != null) {
                            // A failed order lookup is reported through onOrderError, not
                            // onPayError.
                            PayManager.this.callback.onOrderError(throwable.getMessage());
                        }
                    }
                })
        );
    }

    private void listenPayResult() {
        addSubscription(EventBus.getInstance().observe(NamedValue.class)
                .subscribe(new rx.functions.Action1<NamedValue>() {
                    @Override
                    public void call(NamedValue namedValue) {
                        // 支付完成
                        if ("wxpaid".equals(namedValue.getName())) {
                            BaseResp s = (BaseResp) namedValue.getValue();
                            // errCode 0 confirms with the server using a null Alipay order number.
                            // -1 reports errStr, and -2 reports an empty message. Any other code
                            // produces no callback.
                            if (s.errCode == 0) {
                                queryOrderStatus(null);
                            } else if (s.errCode == -1) {

                                if (callback != null) {
                                    callback.onPayError(s.errStr);
                                }

                            } else if (s.errCode == -2) {

                                if (callback != null) {
                                    callback.onPayError("");
                                }

                            }
                        } else if ("alipaid".equals(namedValue.getName())) {
                            // 支付完成
                            PayResult payResult = (PayResult) namedValue.getValue();

                            // Only the status string "9000" counts as success, and its order
                            // number is passed on for server confirmation. Any other status
                            // reports the SDK message.
                            if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                                String aliOrderNo = payResult.getOrderNo();

                                // 请求接口, 确认支付结果
                                queryOrderStatus(aliOrderNo);

                            } else {
                                // 支付失败
                                if (callback != null) {
                                    callback.onPayError(payResult.getMessage());
                                }
                            }

                        }
                    }
                })
        );
    }

    private void queryOrderStatus(String aliOrderNo) {

        // Uses the productId and orderNo stored by the latest pay call.
        addSubscription(OrderApi.getService().checkPaid(new OrderStatusParam(productId, orderNo, aliOrderNo))
                .compose(RxTransformers.<Object>ioToMain())
                .subscribe(new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object entity) {
                        if (callback != null) {
                            // onPaySuccess fires only after the server check succeeds; a check
                            // failure reports the throwable's message.
                            callback.onPaySuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onPayError(throwable.getMessage());
                        }
                    }
                })
        );
    }
}
