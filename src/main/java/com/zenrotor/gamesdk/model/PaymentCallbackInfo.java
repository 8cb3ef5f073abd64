package com.zenrotor.gamesdk.model;

/**
 * Passed to the game when a payment succeeds.
 */
public class PaymentCallbackInfo {
    public String msg;
    /** In yuan. */
    public float amount;

    public PaymentCallbackInfo(String msg, float amount) {
        this.msg = msg;
        this.amount = amount;
    }
}
