/*
 * Shared base for crash monitors. setup creates one crash config per process (type 62, enabled),
 * then builds a report manager and its reporter from the application, and queues a single delayed
 * upload of a pending crash file. The config, the enabled flag and the upload schedule are static,
 * so every monitor shares them, while each instance keeps its own report manager and reporter.
 * AnrMonitor calls setup from start after checking isCrashEnabled.
 */
package com.tencent.qapmsdk.crash;

import android.os.Handler;

import com.tencent.qapmsdk.base.meta.BaseInfo;
import com.tencent.qapmsdk.base.monitorplugin.QAPMMonitorPlugin;
import com.tencent.qapmsdk.common.logger.Logger;
import com.tencent.qapmsdk.common.thread.ThreadManager;
import com.tencent.qapmsdk.common.util.StorageUtil;
import com.tencent.qapmsdk.crash.config.CrashConfig;
import com.tencent.qapmsdk.crash.report.CrashReporter;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractCrashMonitor extends QAPMMonitorPlugin {

    /**
     * Once true it is never reset here, by isCrashEnabled or a subclass.
     */
    static volatile AtomicBoolean crashEnabledFlag = new AtomicBoolean(false);

    protected static CrashConfig crashConfig = null;

    protected CrashReportManager crashReporter;
    protected CrashReporter reportBuilder;
    private static volatile boolean fileScheduled = false;
    /**
     * Guards one-time creation of the shared config, so later setups reuse the first config.
     */
    private static boolean configured = false;

    protected void setup() {
        if (!configured) {
            crashConfig = CrashConfig.create();
            crashConfig.setType(62).setEnabled(true);
            configured = true;
        }
        // Without an application, no report manager is built and crashReporter stays null.
        if (null != BaseInfo.app && null != crashConfig) {
            crashReporter = CrashReportManager.create(BaseInfo.app, crashConfig);
            reportBuilder = crashReporter.getReporter();
            sendPendingFile();
        }
    }

    /**
     * Latches: after StorageUtil reports "apmcrash" enabled, later calls return true without
     * checking storage.
     */
    boolean isCrashEnabled() {
        if (!crashEnabledFlag.get() && StorageUtil.isEnabled("apmcrash")) {
            crashEnabledFlag.set(true);
        }
        return crashEnabledFlag.get();
    }

    /**
     * 延时60秒发送pendingFile
     */
    private void sendPendingFile() {
        // Set before the shouldSendFile check, so only the first setup in the process can schedule
        // an upload, even if that first check declines.
        if (fileScheduled) return;
        fileScheduled = true;
        if (crashConfig.shouldSendFile()) {
            Logger.INSTANCE.i("QAPM_crash_AbstractCrashMonitor",
                    "ok should send file.");
            new Handler(ThreadManager.getLooper())
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the ThreadManager looper 60000 ms later, using the
                            // reportBuilder of the instance that scheduled it.
                            reportBuilder.sendFile(new File(CrashReporter.crashFilePath), 0);
                        }
                    }, 60000L);
        }
    }
}
