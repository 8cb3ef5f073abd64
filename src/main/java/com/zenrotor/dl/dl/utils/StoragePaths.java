package com.zenrotor.dl.dl.utils;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

import java.io.File;

public class StoragePaths {

    /**
     * The folder downloads go to: "download" in the app's external files folder, or in its internal
     * one when no external storage is there.
     */
    public static String getDownloadDir() {
        Context app = Utils.getApp();
        File dir = app.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(app.getFilesDir(), "download");
        }
        return dir.getAbsolutePath();
    }
}
