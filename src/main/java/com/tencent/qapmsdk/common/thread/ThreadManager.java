package com.tencent.qapmsdk.common.thread;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * The library's background thread: event writes, uploads and timers run on it one at a time.
 */
public class ThreadManager {
    private static HandlerThread background;

    /**
     * Synchronized so racing callers share one thread. getLooper waits until the started thread
     * has its looper ready.
     */
    public static synchronized Looper getBackgroundLooper() {
        if (background == null) {
            background = new HandlerThread("QAPM_background");
            background.start();
        }
        return background.getLooper();
    }

    /**
     * The worker looper for delayed jobs such as sending pending crash files.
     */
    public static Looper getLooper() {
        // Same looper as getBackgroundLooper, so these jobs queue behind the other background
        // work.
        return getBackgroundLooper();
    }
}
