package com.zenrotor.sdkmaster.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread.
 */
public class ExecutorManager {

    /**
     * A cached pool starts a new thread whenever none is idle, so submitted work never waits
     * behind other work.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void run(Runnable r) {
        EXECUTOR.execute(r);
    }
}
