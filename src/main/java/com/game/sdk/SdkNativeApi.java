/*
 * Static entry point forwarding SDK startup, with its context and callback, to the shared manager
 * singleton.
 */
package com.game.sdk;

import android.content.Context;

import com.game.sdk.so.NativeCallback;

public class SdkNativeApi {

    public static void initSdk(Context context, int sdkType, boolean debug, NativeCallback callback) {
        SdkNativeManager.getInstance().init(context, sdkType, debug, callback);
    }
}
