package com.zenrotor.sdkmaster.utils;

import android.app.Activity;
import android.graphics.Point;

/**
 * Screen size in px, in the same space as MotionEvent.getRawX()/getRawY(). It is read on every
 * call, so it follows rotations.
 */
public class WindowSizeUtil {
    private final Activity activity;

    public WindowSizeUtil(Activity activity) {
        this.activity = activity;
    }

    private Point size() {
        Point size = new Point();
        // getRealSize includes the system bars, unlike the DisplayMetrics sizes, which is why it
        // matches raw touch coordinates.
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        return size;
    }

    public int getWidth() {
        return size().x;
    }

    public int getHeight() {
        return size().y;
    }
}
