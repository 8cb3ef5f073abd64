package com.zenrotor.gamesdk.listener;

import com.zenrotor.sdkmaster.model.QueryOrderInfo;

/**
 * Outcome of an order check: the order info, or message and code.
 */
public interface OnCheckUserOrderListener {
    void paymentSuccess(QueryOrderInfo info);

    void paymentError(String msg, int code);
}
