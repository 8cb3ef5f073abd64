/*
 * Lazily created singleton that keeps the Android context given at startup, hands initialization
 * to native code, and runs submitted tasks on one shared cached thread pool.
 */
package com.game.sdk;

import android.content.Context;

import com.game.sdk.so.NativeCallback;
import com.game.sdk.so.SdkNative;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SdkNativeManager {

    public void init(Context context, int sdkType, boolean debug, NativeCallback callback) {
        // The context is stored before the native call, so getContext already returns it if native
        // code calls back into Java during initialization.
        this.context = context;
        SdkNative.do__8(context, sdkType, debug, callback);
    }

    private Context context;
    /**
     * A cached pool starts threads on demand and reuses idle ones, so execute does not queue work
     * behind running tasks.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    private SdkNativeManager() {
    }

    /**
     * The holder class is initialized only on the first getInstance call, and class initialization
     * ensures a single instance even with concurrent callers.
     */
    private static class SingletonHolder {
        public static final SdkNativeManager INSTANCE = new SdkNativeManager();
    }

    public static SdkNativeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
