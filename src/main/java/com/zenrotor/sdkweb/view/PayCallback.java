package com.zenrotor.sdkweb.view;

/**
 * Pay requests and results that a web page sends through the JS bridge.
 */
public interface PayCallback {

    /** The page's order has been paid; the argument is the order id. */
    void callGood(String orderId);

    /** The page asks for a native payment; the argument is the pay JSON with real_amount. */
    void huoGood(String payJson);

    void huoPay(String payJson);

    void payNotify(String orderId);

    /**
     * Order id, status, amount and message all arrive as strings, the amount included.
     */
    void payResult(String orderId, String status, String amount, String msg);
}
