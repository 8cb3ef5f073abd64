package com.tencent.qapmsdk.common.util;

import android.os.Build;

public class AndroidVersion {

    /**
     * True on API level 19 and above.
     */
    public static boolean isKitKatOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
