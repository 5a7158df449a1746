/*
 * Order info response: a pay type and an order info string.
 */
package com.garvevel.darwin.network.bean;

public class OrderInfo {
    public int payType;
    public String orderInfo;
}
