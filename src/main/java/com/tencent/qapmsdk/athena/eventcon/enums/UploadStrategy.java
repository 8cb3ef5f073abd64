package com.tencent.qapmsdk.athena.eventcon.enums;

/**
 * Upload strategies: 1 writes events to log files that are uploaded on a timer, 2 keeps them in
 * memory for realtime uploads, 3 does both.
 */
public class UploadStrategy {
    public static boolean writesFile(byte strategy) {
        return strategy == 1 || strategy == 3;
    }

    public static boolean isRealtime(byte strategy) {
        return strategy == 2 || strategy == 3;
    }
}
