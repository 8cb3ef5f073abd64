// Stand-in for the Pangle (GroMore) ad SDK's TTAdSdk: init keeps the config; start answers success when it holds an app id, else fail.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdConfig config;
    private static boolean started;
    private static final TTAdManager adManager = new TTAdManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        started = false;
    }

    public static void start(Callback callback) {
        if (config == null || config.getAppId() == null || config.getAppId().isEmpty()) {
            callback.fail(4000, "init with an app id first");
            return;
        }
        started = true;
        callback.success();
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    public static TTAdConfig getConfig() {
        return config;
    }

    public static boolean isStarted() {
        return started;
    }
}
