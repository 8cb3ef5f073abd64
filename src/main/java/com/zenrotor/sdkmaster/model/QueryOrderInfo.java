package com.zenrotor.sdkmaster.model;

/**
 * A paid order as the SDK hands it to the game's order check.
 */
public class QueryOrderInfo {
    /**
     * Carries most of QueryOrder's fields, but not cpStatus, payway or mg_mem_id. It adds uuid,
     * which QueryOrder lacks. Filling it from a QueryOrder means copying field by field.
     */
    private String role_id;
    private String role_name;
    private String uuid;
    private String mem_id;
    private String orderId;
    private String cp_order_id;
    /**
     * Kept as a string, like QueryOrder's status.
     */
    private String status;
    private String productId;
    private String productName;
    /**
     * Same unit as QueryOrder's realAmount when copied from it.
     */
    private float realAmount;

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMem_id() {
        return mem_id;
    }

    public void setMem_id(String mem_id) {
        this.mem_id = mem_id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCp_order_id() {
        return cp_order_id;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public float getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(float realAmount) {
        this.realAmount = realAmount;
    }
}
