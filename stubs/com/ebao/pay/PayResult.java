// Stand-in for the billing SDK's payment result (com.ebao.pay); no payment service is reached.
package com.ebao.pay;

/**
 * The outcome of one {@link PaySdk#pay} call: a result status ("9000" only when paid), the order
 * number it was for and a message.
 */
public class PayResult {

    private final String resultStatus;
    private final String orderNo;
    private final String message;

    PayResult(String resultStatus, String orderNo, String message) {
        this.resultStatus = resultStatus;
        this.orderNo = orderNo;
        this.message = message;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getMessage() {
        return message;
    }
}
