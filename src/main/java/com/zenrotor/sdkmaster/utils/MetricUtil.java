package com.zenrotor.sdkmaster.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * dp to px and the sizing of the SDK's dialog-style activity windows.
 */
public class MetricUtil {

    public static int getDip(Context ctx, float dp) {
        // Rounds to the nearest px. 30 dp at density 2.75 is 82.5, plus 0.5 gives 83 px.
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Sizes the activity's window as a dialog wRatio of the screen's width wide and baseDp * hRatio
     * dp high, no larger than the screen.
     */
    public static void setWindowDisplayMode(Activity activity, int baseDp, float wRatio, float hRatio, int gravity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A wRatio above 1 is capped at the screen width. 1080 px × 0.8 gives 864 px.
        lp.width = Math.min(dm.widthPixels, (int) (dm.widthPixels * wRatio));
        // baseDp 300 with hRatio 1.2 at density 3.0 gives 360 dp, which is 1080 px, then capped at
        // the screen height.
        lp.height = Math.min(dm.heightPixels, getDip(activity, baseDp * hRatio));
        lp.gravity = gravity;
        window.setAttributes(lp);
        // Recorded so DisplayUtil.getDialogWidth can size content without a Context.
        DisplayUtil.dialogWidth = lp.width;
    }

    public static void translucentActivity(Activity activity) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
