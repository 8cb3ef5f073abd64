// Stand-in for the native billing SDK's pay listener: the two answers HuoPayApi gives.
package com.zenrotor.sdkpay.pay;

public interface IPayListener {
    /** Not paid; queryOrder asks the caller to query the order on the server all the same. */
    void payFail(String orderId, float money, boolean queryOrder, String msg);

    void paySuccess(String orderId, float money);
}
