package com.zenrotor.sdkmaster.model;

/**
 * One voucher: its face value (price) applies to orders of at least condition.
 */
public class JuanDetails {
    private int id;
    private String title;
    private float price;
    private float condition;

    /**
     * The minimum order total; an order below it can't use this voucher.
     */
    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public float getPrice() {
        return price;
    }

    public float getCondition() {
        return condition;
    }
}
