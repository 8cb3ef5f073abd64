package com.zenrotor.sdkmaster.model;

/**
 * What the native pay SDK is asked to pay: the order, its pay type and token, and the amount.
 */
public class PayResultBean {
    private String paytype;
    private String order_id;
    private float real_amount;
    private String token;
    private String product_name;
    private int status;

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    /**
     * order_id is the only field this class lets callers read back.
     */
    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setReal_amount(float real_amount) {
        this.real_amount = real_amount;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
