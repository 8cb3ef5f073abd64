package com.zenrotor.gamesdk.model;

/**
 * Passed to the game when a payment fails, amount included.
 */
public class PaymentErrorMsg {
    public int code;
    public String msg;
    /** In yuan. */
    public float amount;

    public PaymentErrorMsg(int code, String msg, float amount) {
        this.code = code;
        this.msg = msg;
        this.amount = amount;
    }
}
