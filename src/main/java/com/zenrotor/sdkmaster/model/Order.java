package com.zenrotor.sdkmaster.model;

/**
 * Preorder request: the game's order as the server is asked to create it.
 */
public class Order {
    /**
     * The game's own order id; the server's id for the order comes back in OrderInfo.
     */
    private String cp_order_id;
    private String currency;
    /**
     * The price is the only field that can be read back; the rest are set only.
     */
    private float product_price;
    private String product_id;
    private String product_name;
    private String product_desc;
    private String ext;

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public float getProduct_price() {
        return product_price;
    }

    public void setProduct_price(float product_price) {
        this.product_price = product_price;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
