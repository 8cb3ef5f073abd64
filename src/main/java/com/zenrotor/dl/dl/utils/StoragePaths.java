package com.zenrotor.dl.dl.utils;

import com.zenrotor.sdkjar.util.StorageUtils;

import java.io.File;

public class StoragePaths {

    /**
     * The folder downloads go to: "download" in the SDK's root folder.
     */
    public static String getDownloadDir() {
        // Only builds the path. The folder is not created here.
        return new File(StorageUtils.getRootPath(), "download").getAbsolutePath();
    }
}
