package com.tencent.qapmsdk.crash.report;

import android.util.Log;

import com.tencent.qapmsdk.base.meta.BaseInfo;
import com.tencent.qapmsdk.base.reporter.data.request.ReportRequest;
import com.tencent.qapmsdk.base.reporter.proxy.ReportProxy;
import com.tencent.qapmsdk.common.logger.Logger;
import com.tencent.qapmsdk.common.upload.callback.ReportCallback;
import com.tencent.qapmsdk.common.util.StorageUtil;

import org.json.JSONObject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.util.Map;
import java.util.UUID;

/**
 * Stores each crash report as a JSON file in crashFilePath and uploads it as event "crash"; a file
 * is deleted once the backend took it, so the files left there are the pending ones.
 */
public class CrashReporter {
    public static String crashFilePath = StorageUtil.getRootPath() + File.separator + "crash";

    public void report(CrashReport report) {
        // The time plus a random UUID keeps names apart even for two crashes in the same
        // millisecond.
        File file = new File(crashFilePath, "crash-" + System.currentTimeMillis() + "-" + UUID.randomUUID() + ".json");
        try {
            JSONObject json = new JSONObject();
            json.put("time", System.currentTimeMillis());
            json.putOpt("thread", report.getThread() == null ? null : report.getThread().getName());
            json.putOpt("message", report.getMessage());
            json.putOpt("stack", report.getThrowable() == null ? null : Log.getStackTraceString(report.getThrowable()));
            json.put("developer", report.isDeveloperRequested());
            // Extras go in last, so an extra with a fixed key such as "time" or "stack" replaces
            // that value.
            for (Map.Entry<String, String> e : report.getExtras().entrySet()) {
                json.put(e.getKey(), e.getValue());
            }
            BufferedOutputStream out = StorageUtil.openOutputStream(file.getAbsolutePath(), false);
            // Without a stream the crash is neither stored nor uploaded.
            if (out == null) {
                return;
            }
            byte[] bytes = json.toString().getBytes("UTF-8");
            out.write(bytes);
            out.close();
            // The upload starts only after the file is closed, so a failed upload leaves a
            // complete file for the next sweep.
            if (report.isUploadImmediately()) {
                upload(file, json, bytes.length);
            }
        } catch (Exception e) {
            Logger.INSTANCE.exception("QAPM_crash_CrashReporter", e);
        }
    }

    /**
     * Uploads one crash file, or every crash file in a folder (flag 0: pending files of earlier runs).
     */
    public void sendFile(File file, int flag) {
        // listFiles gives null for a folder it cannot read. Nothing is sent then.
        File[] files = file.isDirectory() ? file.listFiles() : new File[]{file};
        if (files == null) {
            return;
        }
        for (final File f : files) {
            // Only .json files, the names report writes, are sent. Folders and other files are
            // passed over.
            if (!f.isFile() || !f.getName().endsWith(".json")) {
                continue;
            }
            try {
                // The file length is the size, the same byte count report passes for a fresh
                // crash.
                upload(f, new JSONObject(StorageUtil.readUtf8(f)), (int) f.length());
            } catch (Exception e) {
                // A broken file is logged and skipped. The remaining files still go.
                Logger.INSTANCE.exception("QAPM_crash_CrashReporter", e);
            }
        }
    }

    /**
     * Sends one stored crash as event "crash"; its file is deleted once the backend took it.
     */
    private void upload(final File f, JSONObject crash, int size) throws Exception {
        JSONObject params = new JSONObject();
        params.put("crash", crash);
        new ReportProxy().report(new ReportRequest(0, "crash", true, 1L, size, params, true, false,
                BaseInfo.userMeta.userId), new ReportCallback() {
            @Override
            public void onSuccess(int statusCode, int dbId) {
                // Deleting only on success keeps a failed crash as pending for the next sendFile.
                f.delete();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, int dbId) {
                Logger.INSTANCE.e("QAPM_crash_CrashReporter", "upload fail: ", String.valueOf(errorCode), " ", errorMsg);
            }
        });
    }
}
