package com.tencent.qapmsdk.crash;

import android.app.Application;

import com.tencent.qapmsdk.crash.config.CrashConfig;
import com.tencent.qapmsdk.crash.report.CrashReport;
import com.tencent.qapmsdk.crash.report.CrashReporter;
import com.tencent.qapmsdk.common.util.StorageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The crash pipeline of one app: turns a caught crash into a CrashReport and hands it to the reporter.
 */
public class CrashReportManager {
    private final CrashConfig config;
    private final CrashReporter reporter = new CrashReporter();

    private CrashReportManager(CrashConfig config) {
        this.config = config;
    }

    public static CrashReportManager create(Application app, CrashConfig config) {
        return new CrashReportManager(config);
    }

    public CrashReporter getReporter() {
        return reporter;
    }

    /**
     * Reports the crash of thread, with the text of the dump file at attachmentPath (if any), and
     * uploads it at once. Nothing is reported while the pipeline handles no crash.
     */
    public void report(Thread thread, Throwable t, String attachmentPath) {
        // Same switch that allows sending pending files: off, or no crash kind set, drops the
        // crash.
        if (!config.shouldSendFile()) {
            return;
        }
        Map<String, String> extras = new HashMap<>();
        // The path goes in even when the file is missing, so the report still names it.
        if (attachmentPath != null) {
            extras.put("attachment_path", attachmentPath);
            File file = new File(attachmentPath);
            if (file.isFile()) {
                // An unreadable dump leaves only its path in the report.
                try {
                    extras.put("attachment", StorageUtil.readUtf8(file));
                } catch (Exception ignored) {
                }
            }
        }
        // markUploadImmediately makes the reporter upload right after storing, instead of waiting
        // for the pending-file sweep.
        new CrashReport().setThread(thread).setThrowable(t).putExtras(extras).markUploadImmediately().report(reporter);
    }
}
