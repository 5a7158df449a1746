/*
 * Payment check body: the order fields plus a result string.
 */
package com.garvevel.darwin.network.bean;

public class OrderStatusParam extends OrderParam{
    public String result;

    public OrderStatusParam(int payType, String productId, String result) {
        super(payType, productId);
        this.result = result;
    }
}
