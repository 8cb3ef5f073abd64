package com.zenrotor.sdkjar.util;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * The SDK's root folder for its own files: the app's external files folder, or its internal one
 * when no external storage is there.
 */
public class StorageUtils {

    /**
     * Relies on utilcode's Utils, which HuoApplication.onCreate initialises; the path has no
     * trailing slash.
     */
    public static String getRootPath() {
        Context app = Utils.getApp();
        File dir = app.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is not available.
        if (dir == null) {
            dir = app.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
