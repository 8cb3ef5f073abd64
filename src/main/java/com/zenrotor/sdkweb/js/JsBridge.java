package com.zenrotor.sdkweb.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.zenrotor.sdkmaster.model.UserHandler;
import com.zenrotor.sdkweb.view.HuoWebView;
import com.zenrotor.sdkweb.view.PayCallback;

/**
 * The object the SDK's web pages call as "huo". Calls arrive on the bridge thread and are handed
 * to the host and the pay callback on the UI thread.
 */
public class JsBridge {

    private final Activity activity;
    private final String platform;
    private UserHandler host;
    private PayCallback payCallback;

    /**
     * The activity is kept so that calls can be moved to its UI thread.
     */
    public JsBridge(Activity activity, HuoWebView webView, String platform) {
        this.activity = activity;
        this.platform = platform;
    }

    public void setHost(UserHandler host) {
        this.host = host;
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    /** Tells the page which client it runs in. */
    @JavascriptInterface
    public String getPlatform() {
        return platform;
    }

    /** The real-name page's result: JSON with status, realName, id_card and birthday. */
    @JavascriptInterface
    public void submitAuthInfo(final String json) {
        // The host must be set before the page calls this. It is only touched on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                host.submitAuthInfo(json);
            }
        });
    }

    /**
     * Each pay method passes the page's string on unchanged. payCallback must be set before the
     * page calls it.
     */
    @JavascriptInterface
    public void callGood(final String orderId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                payCallback.callGood(orderId);
            }
        });
    }

    @JavascriptInterface
    public void huoGood(final String payJson) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                payCallback.huoGood(payJson);
            }
        });
    }

    @JavascriptInterface
    public void huoPay(final String payJson) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                payCallback.huoPay(payJson);
            }
        });
    }

    @JavascriptInterface
    public void payNotify(final String orderId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                payCallback.payNotify(orderId);
            }
        });
    }

    /**
     * All four values arrive as strings from the page, and amount is not parsed here.
     */
    @JavascriptInterface
    public void payResult(final String orderId, final String status, final String amount, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                payCallback.payResult(orderId, status, amount, msg);
            }
        });
    }
}
