package com.zenrotor.gamesdk.model;

/**
 * The game's pay request.
 */
public class CustomPayParam {
    /**
     * Gson can turn this into a request body, so field names act as the JSON keys.
     */
    private String cp_order_id;
    private String currency;
    /** In yuan. */
    private float product_price;
    private String product_id;
    private String product_name;
    private String product_desc;
    private String ext;
    private RoleInfo role;

    public String getCp_order_id() {
        return cp_order_id;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public float getProduct_price() {
        return product_price;
    }

    /**
     * Stored as float, so cents are approximate: 0.1f is really 0.100000001490116; round to two
     * places before turning yuan into fen.
     */
    public void setProduct_price(float product_price) {
        this.product_price = product_price;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public RoleInfo getRole() {
        return role;
    }

    public void setRole(RoleInfo role) {
        this.role = role;
    }
}
