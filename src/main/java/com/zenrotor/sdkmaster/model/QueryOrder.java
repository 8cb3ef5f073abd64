package com.zenrotor.sdkmaster.model;

/**
 * Answer of the order query. status "2" means paid, cpStatus "2" means delivered to the game.
 */
public class QueryOrder {
    /**
     * A string, so test it with "2".equals(status); it is null when the answer has no status.
     */
    private String status;
    /**
     * Also a string, and separate from status: an order can be paid without being delivered.
     */
    private String cpStatus;
    private String mem_id;
    private String mg_mem_id;
    private String role_id;
    private String role_name;
    private String orderId;
    private String cp_order_id;
    private String productId;
    private String productName;
    private String payway;
    /** In yuan. */
    private float realAmount;

    public String getStatus() {
        return status;
    }

    public String getCpStatus() {
        return cpStatus;
    }

    public String getMem_id() {
        return mem_id;
    }

    public String getMg_mem_id() {
        return mg_mem_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCp_order_id() {
        return cp_order_id;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPayway() {
        return payway;
    }

    public float getRealAmount() {
        return realAmount;
    }
}
