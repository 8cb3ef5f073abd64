package com.zenrotor.sdkmaster.model;

/**
 * Answer of payPageResult: how the chosen pay type goes on. The token is the pay page URL for a web
 * payment or the pay token for the native pay SDK.
 */
public class FinalPayPageResultBean {
    /**
     * Filled by Gson from the answer's data; there are no setters, and missing keys leave 0 or
     * null.
     */
    private String token;
    /** 2 means the order is already paid (balance payment). */
    private int status;
    private String pay_type;
    private String order_id;
    private float real_amount;
    /** 2 means pay through the native pay SDK; any other value opens token as a web page. */
    private int is_native;

    public String getToken() {
        return token;
    }

    /**
     * Check status first: with 2 there is nothing left to pay.
     */
    public int getStatus() {
        return status;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public float getReal_amount() {
        return real_amount;
    }

    public int getIs_native() {
        return is_native;
    }
}
