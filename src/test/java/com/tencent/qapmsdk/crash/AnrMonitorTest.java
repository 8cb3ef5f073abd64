package com.tencent.qapmsdk.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.qapmsdk.backend.UploadBackend;
import com.tencent.qapmsdk.base.meta.BaseInfo;
import com.tencent.qapmsdk.common.thread.ThreadManager;
import com.tencent.qapmsdk.crash.anr.AnrNativeBridge;
import com.tencent.qapmsdk.crash.report.CrashReport;
import com.tencent.qapmsdk.crash.report.CrashReporter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

/**
 * The crash monitors share process-wide state (one delayed send of pending files), so these run in
 * name order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AnrMonitorTest {

    @Before
    public void setUp() {
        BaseInfo.app = RuntimeEnvironment.getApplication();
        BaseInfo.userMeta.userId = "user-9";
    }

    private static String[] pending() {
        String[] names = new File(CrashReporter.crashFilePath).list();
        // list() gives null while the directory does not exist yet. That counts as no pending
        // files.
        return names == null ? new String[0] : names;
    }

    private static void awaitPending(int n) throws InterruptedException {
        // Reports are written off the test thread. This polls up to 200 × 50 ms = 10 s.
        for (int i = 0; i < 200 && pending().length != n; i++) {
            Thread.sleep(50);
        }
        assertEquals(n, pending().length);
    }

    private static JSONObject crash(UploadBackend.Upload upload) throws Exception {
        assertNotNull(upload);
        assertEquals("/crash", upload.path);
        return new JSONObject(upload.body).getJSONObject("crash");
    }

    @Test
    public void a_anrIsReportedWithItsDumpAndPendingReportsAreSentAfterAMinute() throws Exception {
        UploadBackend backend = new UploadBackend();
        BaseInfo.uploadUrl = backend.url();
        try {
            // Left from an earlier run: a report not sent yet.
            new CrashReport().putExtras(Collections.singletonMap("k", "v")).report(new CrashReporter());
            awaitPending(1);

            AnrMonitor monitor = new AnrMonitor();
            monitor.start();
            File dump = new File(RuntimeEnvironment.getApplication().getFilesDir(), "anr.txt");
            Files.write(dump.toPath(), "main thread stuck".getBytes(StandardCharsets.UTF_8));
            // The bridge accepts an ANR only while a monitor is started. After stop() it returns
            // false.
            assertTrue(AnrNativeBridge.getInstance().onNativeAnr(dump.getPath()));
            JSONObject anr = crash(backend.take(10_000));
            assertEquals(Looper.getMainLooper().getThread().getName(), anr.getString("thread"));
            assertEquals("main thread stuck", anr.getString("attachment"));
            assertTrue(anr.getString("stack").contains("ANR"));
            // The ANR report is sent and not kept. Only the earlier report is still pending.
            awaitPending(1);

            // 61 s of looper time runs the delayed send of pending files. The extras put on the
            // report come back as fields of the crash.
            shadowOf(ThreadManager.getLooper()).idleFor(Duration.ofSeconds(61));
            JSONObject old = crash(backend.take(10_000));
            assertEquals("Report requested by developer", old.getString("message"));
            assertEquals("v", old.getString("k"));
            awaitPending(0);

            monitor.stop();
            assertFalse(AnrNativeBridge.getInstance().onNativeAnr(dump.getPath()));
            // After stop nothing more is uploaded, so take() times out and gives null.
            assertNull(backend.take(300));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void b_aReportTheBackendDidNotTakeStaysPending() throws Exception {
        // Port 1 on localhost refuses the connection, so the upload fails.
        BaseInfo.uploadUrl = "http://127.0.0.1:1";
        AnrMonitor monitor = new AnrMonitor();
        monitor.start();
        int before = pending().length;
        // A null dump path is accepted. The report is written to the pending directory and stays
        // there.
        AnrNativeBridge.getInstance().onNativeAnr(null);
        Thread.sleep(1000);
        assertEquals(before + 1, pending().length);
        monitor.stop();
    }
}
