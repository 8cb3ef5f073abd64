package com.zenrotor.sdkmaster.model;

/**
 * Answer of the preorder call: the server's order id and the token that opens its pay page.
 */
public class OrderInfo {
    private String order_id;
    /**
     * Goes with order_id; both come from the same preorder answer.
     */
    private String pay_token;

    public String getOrder_id() {
        return order_id;
    }

    public String getPay_token() {
        return pay_token;
    }
}
