package com.zenrotor.sdkmaster.utils;

import android.content.res.Resources;

/**
 * Screen and dialog sizes in px, without a Context.
 */
public class DisplayUtil {

    /** Width of the last dialog window sized by MetricUtil.setWindowDisplayMode, 0 before. */
    static int dialogWidth;

    public static int getScreenHeight() {
        // Resources.getSystem() needs no Context and gives the whole display.
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getDialogWidth() {
        // Falls back to the full screen width until a dialog has been sized.
        return dialogWidth > 0 ? dialogWidth : Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
