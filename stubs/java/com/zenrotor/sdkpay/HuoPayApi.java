// Stand-in for the native billing SDK (WeChat/Alipay app pay): it pays nothing, answers unpaid and asks for the order to be queried; only a test's own call to answerPaid(true) makes it answer paid.
package com.zenrotor.sdkpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zenrotor.sdkmaster.model.PayResultBean;
import com.zenrotor.sdkpay.pay.IPayListener;

import org.json.JSONException;
import org.json.JSONObject;

public class HuoPayApi {
    private static final HuoPayApi INSTANCE = new HuoPayApi();
    private static boolean paid;

    public static HuoPayApi getInstance() {
        return INSTANCE;
    }

    /** For tests only: whether the next payments are answered as paid. */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    /** Pays the order of a pay page; the answer comes on the main thread, as from a pay app. */
    public void startPay(Activity activity, IPayListener listener, float money, PayResultBean payResult) {
        answer(listener, payResult.getOrder_id(), money);
    }

    /** Pays an order a web page asked for; payJson carries the order's "order_id". */
    public void startPluginPay(Activity activity, IPayListener listener, float money, String payJson) {
        String orderId = null;
        try {
            orderId = new JSONObject(payJson).optString("order_id", null);
        } catch (JSONException ignored) {
        }
        answer(listener, orderId, money);
    }

    private void answer(final IPayListener listener, final String orderId, final float money) {
        final boolean answerPaid = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answerPaid) {
                    listener.paySuccess(orderId, money);
                } else {
                    listener.payFail(orderId, money, true, "支付未完成");
                }
            }
        });
    }
}
