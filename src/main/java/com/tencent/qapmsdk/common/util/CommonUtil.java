package com.tencent.qapmsdk.common.util;

public class CommonUtil {

    /**
     * True when the Athena (breadcrumb) event engine is on the class path.
     */
    public static boolean isAthenaSupported() {
        try {
            // Throwable is caught so a missing class and a linkage error both read as not
            // supported.
            Class.forName("com.tencent.qapmsdk.athena.eventcon.core.EventCon");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
