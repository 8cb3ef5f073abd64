package com.zenrotor.sdkmaster.ui.view.newloginview;

import android.content.Context;

import com.zenrotor.sdkmaster.utils.AppUtils;
import com.zenrotor.sdkmaster.utils.MetricUtil;

public class DimensionUtil {

    public static int getWidth(Context context) {
        return AppUtils.getPhoneWidthPixels(context);
    }

    /**
     * Rounded to the nearest px by MetricUtil.getDip.
     */
    public static int dpToPx(Context context, int dp) {
        return MetricUtil.getDip(context, dp);
    }

    /**
     * Divides by the font-scaled density and does not round. 30 px at scaledDensity 2.0 gives 15
     * sp.
     */
    public static float pxToSp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
