package com.zenrotor.sdkmaster.utils;

import android.content.Context;

public class AppUtils {

    public static int getPhoneWidthPixels(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getPhoneHeightPixels(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Rounds to the nearest dp. At density 3.0, both 45 px and 46 px give 15 dp.
     */
    public static int px2dp(Context ctx, float px) {
        return (int) (px / ctx.getResources().getDisplayMetrics().density + 0.5f);
    }
}
