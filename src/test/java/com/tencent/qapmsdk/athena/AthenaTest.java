package com.tencent.qapmsdk.athena;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.tencent.qapmsdk.athena.eventcon.core.EventCon;
import com.tencent.qapmsdk.athena.eventcon.core.EventConConfig;
import com.tencent.qapmsdk.athena.eventcon.store.EncryptedFileRecorder;
import com.tencent.qapmsdk.backend.UploadBackend;
import com.tencent.qapmsdk.base.breadcrumbreflect.AthenaInfo;
import com.tencent.qapmsdk.base.meta.BaseInfo;
import com.tencent.qapmsdk.common.thread.ThreadManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The breadcrumb engine keeps process-wide singletons, so these run in name order on one shared state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AthenaTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The breadcrumb code reads these static fields. The preferences named "qapm" are the ones
        // b_ checks for buckets.
        BaseInfo.app = RuntimeEnvironment.getApplication();
        prefs = BaseInfo.app.getSharedPreferences("qapm", 0);
        BaseInfo.sharedPreferences = prefs;
        BaseInfo.editor = prefs.edit();
        BaseInfo.userMeta.userId = "user-7";
    }

    private static String stamp(int hours) {
        // SimpleDateFormat uses the default time zone, so when c_ shifts that zone, log(0) names
        // the shifted hour's file. For example, hours = -2 gives the file stamped two hours back.
        return new SimpleDateFormat("yyyyMMddHH", Locale.US).format(new Date(System.currentTimeMillis() + hours * 3600_000L));
    }

    private static void drain() {
        // Records are written on the background looper. Idling it runs the queued writes before
        // the file is read.
        shadowOf(ThreadManager.getBackgroundLooper()).idle();
    }

    private static File log(int hours) {
        return new File(EventConConfig.getDir(), "event-" + stamp(hours) + ".log");
    }

    private static List<String> lines(File f) throws Exception {
        return Files.readAllLines(f.toPath());
    }

    @Test
    public void a_eventsGoToTheHourlyLogAndOlderLogsAreUploaded() throws Exception {
        UploadBackend backend = new UploadBackend();
        BaseInfo.uploadUrl = backend.url();
        try {
            // Without athena nothing is posted; a start without network leaves the file timer to a later start.
            assertEquals("", new AthenaProxy().buildCrashEvent());
            assertNull(new AthenaProxy().buildUserEvent("pay", null, null, 1, null, null));
            ConnectivityManager cm = (ConnectivityManager) BaseInfo.app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo online = cm.getActiveNetworkInfo();
            // Starting without a network still enables the crumb. The network is restored before
            // EventCon starts.
            shadowOf(cm).setActiveNetworkInfo(null);
            BreadCrumb crumb = BreadCrumb.getInstance();
            crumb.start();
            assertTrue(crumb.isEnable());
            shadowOf(cm).setActiveNetworkInfo(online);
            EventCon.getInstance().start();
            String user = crumb.generateUserEvent("pay", "ok", "click", 1,
                    Collections.singletonMap("order", "A1"), Collections.singletonMap("ms", 30));
            String crash = crumb.generateEvent(0, null);
            String lag = crumb.generateEvent(1, new AthenaInfo("scene", 700));
            // Type 5 gives no id and writes no line, so the log holds exactly three lines.
            assertEquals("", crumb.generateEvent(5, null));
            drain();

            List<String> lines = lines(log(0));
            assertEquals(3, lines.size());
            JSONObject first = new JSONObject(lines.get(0));
            assertEquals(user, first.getString("event_id"));
            assertEquals("pay", first.getString("key"));
            assertEquals("A1", first.getJSONObject("attributes").getString("order"));
            assertEquals(30, first.getJSONObject("metrics").getInt("ms"));
            assertEquals(crash, new JSONObject(lines.get(1)).getString("event_id"));
            assertEquals("_APM.CRASH", new JSONObject(lines.get(1)).getString("key"));
            JSONObject third = new JSONObject(lines.get(2));
            assertEquals(lag, third.getString("event_id"));
            assertEquals("scene", third.getString("label"));
            assertEquals(700, third.getInt("value"));

            // The file timer uploads logs older than the current hour, not the one being written.
            Files.write(log(-2).toPath(), "{\"key\":\"old\"}\n".getBytes(StandardCharsets.UTF_8));
            // 11 s of looper time is enough for the file timer's first run.
            shadowOf(ThreadManager.getBackgroundLooper()).idleFor(Duration.ofSeconds(11));
            UploadBackend.Upload upload = backend.take(10_000);
            assertNotNull(upload);
            assertEquals("/athena", upload.path);
            // The uin comes from the user id set in setUp.
            assertEquals("uin=user-7", upload.query);
            assertTrue(upload.body.contains("{\"key\":\"old\"}"));
            assertTrue(upload.body.contains("\"user_id\":\"user-7\""));
            // The current hour's file, still being written, is left out of the upload.
            assertFalse(upload.body.contains(log(0).getName()));
            assertFalse(upload.body.contains("\"pay\""));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void b_bucketsAreKeptInThePreferences() throws Exception {
        BreadCrumb crumb = BreadCrumb.getInstance();
        crumb.addBucket("red");
        crumb.addBucket("blue");
        crumb.removeBucket("red");
        // Bucket names are stored with the "bucket:" prefix. After removeAllBuckets the saved JSON
        // is "{}", not absent.
        assertEquals("bucket:blue", EventCon.getInstance().getBucketNames());
        JSONObject saved = new JSONObject(prefs.getString("athena_buckets_new", ""));
        assertTrue(saved.has("bucket:blue"));
        assertFalse(saved.has("bucket:red"));
        crumb.removeAllBuckets();
        assertEquals("", EventCon.getInstance().getBucketNames());
        assertEquals("{}", prefs.getString("athena_buckets_new", ""));
    }

    @Test
    public void c_theRecorderRollsOverHourlyDropsExpiredFilesAndEncrypts() throws Exception {
        // Files 74 hours old are deleted and files 24 hours old are kept. Names outside the
        // event-*.log pattern are never touched.
        File expired = log(-74);
        File recent = log(-24);
        File other = new File(EventConConfig.getDir(), "notes.txt");
        for (File f : new File[]{expired, recent, other}) {
            Files.write(f.toPath(), "x\n".getBytes(StandardCharsets.UTF_8));
        }
        TimeZone zone = TimeZone.getDefault();
        int offset = zone.getOffset(System.currentTimeMillis());
        EncryptedFileRecorder recorder = EncryptedFileRecorder.getInstance();
        try {
            // An hour later (as the clock shows it) the next record opens the next hour's file.
            TimeZone.setDefault(new SimpleTimeZone(offset + 3600_000, "later"));
            recorder.write("one");
            // Below KitKat the record must still land as a plain line in the same file. SDK_INT is
            // set back to 35 right after.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
            recorder.write("one below KitKat");
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
            assertEquals(Arrays.asList("one", "one below KitKat"), lines(log(0)));
            assertFalse(expired.exists());
            assertTrue(recent.exists());
            assertTrue(other.exists());

            recorder.init(true);
            // Another hour forward forces a fresh file, so the encrypted record starts at byte 0
            // behind the header.
            TimeZone.setDefault(new SimpleTimeZone(offset + 2 * 3600_000, "later2"));
            recorder.write("two");
            byte[] data = Files.readAllBytes(log(0).toPath());
            // Six fixed header bytes, then a 4-byte big-endian length (ByteBuffer's default
            // order).
            assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xFF, 0, 1, 1, 2}, Arrays.copyOf(data, 6));
            int length = ByteBuffer.wrap(data, 6, 4).getInt();
            // The length counts only the cipher bytes after the 10-byte header.
            assertEquals(data.length - 10, length);
            byte[] cipher = Arrays.copyOfRange(data, 10, data.length);
            assertFalse(new String(cipher, StandardCharsets.ISO_8859_1).contains("two"));
            assertEquals("two", new String(xxteaDecrypt(cipher, "......".getBytes()), StandardCharsets.UTF_8));
        } finally {
            TimeZone.setDefault(zone);
            // Restoring the zone and switching encryption off keeps later tests on plain hourly
            // files.
            recorder.init(false);
        }
    }

    /**
     * XXTEA (corrected block TEA) decryption, little-endian words, the last word holding the length.
     */
    private static byte[] xxteaDecrypt(byte[] data, byte[] key) {
        // The cipher length must be a multiple of 4. Any trailing bytes would be ignored.
        int[] v = new int[data.length / 4];
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(v);
        int[] k = new int[4];
        // The key is padded with zero bytes to 16, giving four words.
        ByteBuffer.wrap(Arrays.copyOf(key, 16)).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(k);
        int n = v.length - 1;
        int delta = 0x9E3779B9;
        // Rounds = 6 + 52 / words. With 2 words that is 32 rounds. sum wraps in int arithmetic and
        // reaches exactly 0 after the last round.
        int sum = (6 + 52 / (n + 1)) * delta;
        int y = v[0];
        int z;
        while (sum != 0) {
            int e = (sum >>> 2) & 3;
            for (int p = n; p >= 0; p--) {
                z = v[p > 0 ? p - 1 : n];
                int mx = (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
                y = v[p] -= mx;
            }
            sum -= delta;
        }
        byte[] plain = new byte[n * 4];
        ByteBuffer.wrap(plain).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().put(v, 0, n);
        // The last word holds the plain byte length, which trims the padding from the final word.
        return Arrays.copyOf(plain, v[n]);
    }
}
