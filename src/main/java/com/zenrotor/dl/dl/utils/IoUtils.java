package com.zenrotor.dl.dl.utils;

import com.blankj.utilcode.util.CloseUtils;

import java.io.Closeable;

public class IoUtils {

    /**
     * Closes each stream, skipping nulls and ignoring errors.
     */
    public static void closeQuietly(Closeable... closeables) {
        CloseUtils.closeIOQuietly(closeables);
    }
}
