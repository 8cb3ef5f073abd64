package com.tencent.qapmsdk.common.util;

import android.content.Context;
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
}
