/*
 * Runs two self-rescheduling loops on background-looper Handlers. One posts code 1002 (upload log
 * files) and the other posts 1005 (flush the realtime queue) to EventHandler. Each loop fires
 * first after 10 seconds, then every uploadTime seconds.
 */
package com.tencent.qapmsdk.athena.eventcon.core;

import android.os.Handler;
import android.os.Message;

import com.tencent.qapmsdk.common.logger.Logger;
import com.tencent.qapmsdk.common.thread.ThreadManager;

/**
 * 定时器工具
 */
public class TimerUtil {

    private static TimerUtil instance;

    private Handler fileHandler;

    private Handler memoryHandler;

    private boolean fileTimerRunning = false;

    private boolean memoryTimerRunning = false;


    public static TimerUtil getInstance() {
        if (instance == null) {
            synchronized (TimerUtil.class) {
                if (instance == null) {
                    instance = new TimerUtil();
                }
            }
        }
        return instance;
    }

    private TimerUtil() {
        fileHandler = new Handler(ThreadManager.getBackgroundLooper());
        memoryHandler = new Handler(ThreadManager.getBackgroundLooper());
    }

    void startFileTimer(final int uploadTime) {
        // Nothing in this class clears the running flags, so each timer starts once per process,
        // and a later call with a different period is ignored.
        if (fileTimerRunning) {
            return;
        }

        Logger.INSTANCE.i("QAPM_athena_TimerUtil", "start file timer");
        fileTimerRunning = true;
        Runnable fileTimerTask = new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1002;
                EventHandler.getInstance().send(msg);

                if (fileTimerRunning) {
                    // The message is sent before rescheduling, so each tick triggers one upload.
                    // The delay comes from the captured uploadTime: 3600, for example, gives
                    // 3,600,000 ms.
                    fileHandler.postDelayed(this, uploadTime * 1000);
                }
            }
        };

        fileHandler.postDelayed(fileTimerTask, 10 * 1000);
    }

    void startMemoryTimer(final int uploadTime) {
        if (memoryTimerRunning) {
            return;
        }

        Logger.INSTANCE.i("QAPM_athena_TimerUtil", "Start memory timer");
        memoryTimerRunning = true;
        Runnable memoryTimerTask = new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1005;
                EventHandler.getInstance().send(msg);

                if (memoryTimerRunning) {
                    memoryHandler.postDelayed(this, uploadTime * 1000);
                }
            }
        };

        memoryHandler.postDelayed(memoryTimerTask, 10 * 1000);
    }
}
