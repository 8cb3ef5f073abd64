package com.tencent.qapmsdk.common.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceUtil {

    /**
     * Screen size in pixels as "width*height", or "unknown" without a context.
     */
    public static String getDisplayInfo(Context context) {
        if (context == null) {
            return "unknown";
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * True when the device's ABI has no native ANR catcher: it exists for arm and x86 only.
     */
    public static boolean isUnsupported() {
        String[] abis = Build.SUPPORTED_ABIS;
        // SUPPORTED_ABIS lists the preferred ABI first. CPU_ABI is used when that list is empty.
        String abi = abis != null && abis.length > 0 ? abis[0] : Build.CPU_ABI;
        // "arm" also matches arm64 ABIs. Any other ABI, or none, counts as unsupported.
        return abi == null || !(abi.startsWith("arm") || abi.startsWith("x86"));
    }
}
