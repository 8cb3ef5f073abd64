/*
 * Watches for ANRs. start installs the native ANR hook when the device is supported and crash
 * monitoring is enabled, runs the shared setup, then registers a listener with the native bridge
 * that reports each ANR against the main thread. Registration happens even when the hook is not
 * installed. stop unregisters the listener, and setListener ignores its argument.
 */
package com.tencent.qapmsdk.crash;

import android.os.Looper;

import com.tencent.qapmsdk.base.listener.IBaseListener;
import com.tencent.qapmsdk.base.meta.BaseInfo;
import com.tencent.qapmsdk.common.logger.Logger;
import com.tencent.qapmsdk.common.util.DeviceUtil;
import com.tencent.qapmsdk.crash.anr.AnrNativeBridge;
import com.tencent.qapmsdk.crash.anr.NativeAnr;

public class AnrMonitor extends AbstractCrashMonitor {

    private static String TAG = "QAPM_crash_AnrMonitor";

    @Override
    public void start() {

        // Without an application, nothing is installed, set up or registered.
        if (null == BaseInfo.app) return;

        if (!DeviceUtil.isUnsupported() && isCrashEnabled()) {
            NativeAnr.install();
            crashEnabledFlag.set(true);
        }
        setup();
        AnrNativeBridge.getInstance().register(BaseInfo.app.getApplicationContext(), new AnrHandleListener() {
            @Override
            public void onCrash(String type, Throwable throwable, String anrFilePath) {
                Logger.INSTANCE.exception(TAG, "caught a anr crash.", throwable);
                // An ANR means the main thread is blocked, so the report is attributed to the main
                // looper's thread together with the ANR file.
                crashReporter.report(Looper.getMainLooper().getThread(), throwable, anrFilePath);
            }
        });
    }

    @Override
    public void stop() {
        AnrNativeBridge.getInstance().unregister();
    }

    @Override
    public void setListener(IBaseListener listener) {

    }
}
