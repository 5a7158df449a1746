/*
 * Request body for order calls: a pay type and product id, on top of the JSRequest fields.
 */
package com.garvevel.darwin.network.bean;

import com.garvevel.darwin.model.JSRequest;

public class OrderParam extends JSRequest {
    public int payType;
    public String productId;

    public OrderParam(int payType, String productId) {
        this.payType = payType;
        this.productId = productId;
    }
}
