package com.tencent.qapmsdk.common.util;

import android.os.Environment;

import com.tencent.qapmsdk.base.meta.BaseInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StorageUtil {

    /**
     * The library's storage root: "QAPM" in the app's files folder, or on external storage before
     * the app is known.
     */
    public static String getRootPath() {
        // Before BaseInfo.app is set the root is on external storage, after it in the app's files,
        // so files written before and after land in different folders.
        File base = BaseInfo.app != null ? BaseInfo.app.getFilesDir() : Environment.getExternalStorageDirectory();
        return new File(base, "QAPM").getAbsolutePath();
    }

    /**
     * Creates the file and its folders when missing; null when it cannot be opened.
     */
    public static BufferedOutputStream openOutputStream(String path, boolean append) {
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null) {
                // A failed mkdirs is not checked here. Opening the file then fails, and null is
                // returned.
                parent.mkdirs();
            }
            return new BufferedOutputStream(new FileOutputStream(file, append));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The whole file as UTF-8 text.
     */
    public static String readUtf8(File file) throws IOException {
        // Sized by the length at the start. Bytes added later are not read, and a file that
        // shrinks gives only what was read.
        byte[] data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int n = 0;
            for (int r; n < data.length && (r = in.read(data, n, data.length - n)) > 0; ) {
                n += r;
            }
            return new String(data, 0, n, "UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * A module's on/off switch, kept in the library's preferences; a module is on until it is
     * switched off.
     */
    public static boolean isEnabled(String key) {
        // With no preferences loaded every module counts as on.
        return BaseInfo.sharedPreferences == null || BaseInfo.sharedPreferences.getBoolean(key, true);
    }
}
