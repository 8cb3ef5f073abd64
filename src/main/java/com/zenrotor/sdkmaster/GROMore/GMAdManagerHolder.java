/*
 * Starts the ad SDK through TTAdSdk and exposes its ad manager. init builds a config with
 * mediation and multi-process support, calls TTAdSdk.init and then TTAdSdk.start, and forwards the
 * start result to the given callback. A static flag skips repeat initialization; it is set once
 * start has been requested, not when start succeeds. It also offers helpers that read the app
 * label and the Android id.
 */
package com.zenrotor.sdkmaster.GROMore;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zenrotor.gamesdk.listener.TTInitCallBack;

public class GMAdManagerHolder {
    private static boolean sInit;
    private static final String TAG = "TTAdManagerHolder";

    /**
     * The app name given to the SDK is the fixed "gameapp", not the result of getAppName, and
     * videos are set to use TextureView.
     */
    public static TTAdConfig buildConfig(Context context, String appId, boolean isDebug) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName("gameapp")
                .supportMultiProcess(true)
                .debug(isDebug)
                .useMediation(true)
                .build();
    }

    /**
     * Later calls do nothing at all, not even invoking their callback, so only the first caller's
     * callback hears how start went.
     */
    private static void doInit(Context context, String appId, boolean isDebug, final TTInitCallBack ttInitCallBack) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context, appId, isDebug));
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    ttInitCallBack.initSuccess();
                }

                @Override
                public void fail(int code, String msg) {
                    ttInitCallBack.initFail(code, msg);

                }
            });
            sInit = true;
        }
    }

    /**
     * The manager comes from the SDK and is meant for use after init.
     */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context, String appId, boolean isDebug, TTInitCallBack ttInitCallBack) {
        doInit(context, appId, isDebug, ttInitCallBack);
    }

    /**
     * Looks up the label resource of this package; if that fails, for example when the label is a
     * literal string so labelRes is 0 and getString throws, it returns "ga".
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "ga";
    }

    /**
     * Null when the settings lookup throws.
     */
    public static String getAndroidId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.System.getString(context.getContentResolver(),
                    Settings.System.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }


}
