package com.tencent.qapmsdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.tencent.qapmsdk.common.util.DateUtil;
import com.tencent.qapmsdk.common.thread.ThreadManager;
import android.os.Handler;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeProbeTest {
    @Test public void probe() throws Exception {
        System.out.println("PROBE now=" + System.currentTimeMillis() + " stamp=" + DateUtil.getHourOffsetDate(0) + " abis=" + java.util.Arrays.toString(android.os.Build.SUPPORTED_ABIS));
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofHours(1));
        System.out.println("PROBE now=" + System.currentTimeMillis() + " stamp=" + DateUtil.getHourOffsetDate(0));
        final boolean[] ran = {false};
        new Handler(ThreadManager.getBackgroundLooper()).postDelayed(new Runnable(){public void run(){ran[0]=true;}}, 10000);
        shadowOf(ThreadManager.getBackgroundLooper()).idle();
        System.out.println("PROBE ran=" + ran[0]);
        shadowOf(ThreadManager.getBackgroundLooper()).idleFor(java.time.Duration.ofSeconds(11));
        System.out.println("PROBE ran=" + ran[0]+ " home=" + System.getProperty("java.home"));
    }
}
