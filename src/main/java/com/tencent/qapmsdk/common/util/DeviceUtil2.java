package com.tencent.qapmsdk.common.util;

import android.os.Build;

public class DeviceUtil2 {

    /**
     * True when the device's ABI has no native ANR catcher: it exists for arm and x86 only.
     */
    public static boolean isUnsupported() {
        String[] abis = Build.SUPPORTED_ABIS;
        String abi = abis != null && abis.length > 0 ? abis[0] : Build.CPU_ABI;
        return abi == null || !(abi.startsWith("arm") || abi.startsWith("x86"));
    }
}
