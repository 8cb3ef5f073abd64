package com.zenrotor.dl.dl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.blankj.utilcode.util.Utils;
import com.sun.net.httpserver.HttpServer;
import com.zenrotor.dl.dl.utils.StoragePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloaderTest {
    /**
     * Served by /app.apk. Tests take their MD5 from a file holding these bytes, so a download of
     * them always matches.
     */
    private static final byte[] APK = "new apk bytes".getBytes(StandardCharsets.UTF_8);

    private HttpServer server;
    private String base;
    /**
     * Volatile because the handler runs on the server's thread while the test thread reads the
     * count.
     */
    private volatile int requests;
    private File apk;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the OS pick a free port; the chosen one is read back below to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", ex -> {
            requests++;
            ex.sendResponseHeaders(200, APK.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(APK);
            }
        });
        server.createContext("/missing.apk", ex -> {
            // A length of -1 sends the 404 with no body.
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "apk/game.apk");
        // Removes any update.apk an earlier test left in the download dir.
        new File(StoragePaths.getDownloadDir(), "update.apk").delete();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void anApkWithTheRightMd5IsKeptWithoutDownload() throws Exception {
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), APK);
        String md5 = UpdateDownloader.computeMd5(apk);

        assertTrue(UpdateDownloader.getInstance().ensureUpdateApk(1, md5, base + "/app.apk", apk.getPath()));
        // No request at all means the file already present was accepted on its MD5 alone.
        assertEquals(0, requests);
    }

    @Test
    public void aMissingApkIsDownloadedAndCopiedWhenItsMd5Matches() throws Exception {
        // The MD5 comes from a separate file so apk/game.apk is still absent and must be
        // downloaded.
        File sample = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sample");
        Files.write(sample.toPath(), APK);
        String md5 = UpdateDownloader.computeMd5(sample);

        assertTrue(UpdateDownloader.getInstance().ensureUpdateApk(1, md5, base + "/app.apk", apk.getPath()));
        assertEquals(1, requests);
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));

        // a download whose MD5 does not match is not taken
        apk.delete();
        // "0123" can never equal a computed 32-character hex MD5, so the downloaded bytes are
        // rejected and nothing is copied.
        assertFalse(UpdateDownloader.getInstance().ensureUpdateApk(1, "0123", base + "/app.apk", apk.getPath()));
        assertFalse(apk.exists());
    }

    @Test
    public void aFailedDownloadThrows() {
        try {
            // A 404 must end in a RuntimeException with this message, not in a false return.
            UpdateDownloader.getInstance().ensureUpdateApk(1, "0123", base + "/missing.apk", apk.getPath());
            fail("no exception");
        } catch (RuntimeException expected) {
            assertEquals("下载更新文件失败", expected.getMessage());
        }
    }
}
