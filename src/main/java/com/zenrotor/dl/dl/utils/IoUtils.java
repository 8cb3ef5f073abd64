package com.zenrotor.dl.dl.utils;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * Closes each stream, skipping nulls and ignoring errors.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
