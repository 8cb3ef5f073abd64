package com.zenrotor.sdkmaster.ui.view.newloginview;

import android.content.Context;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose pages change only through the tab head, not by swiping, so the tab markers
 * stay in step with the page.
 */
public class SlideViewPager extends ViewPager {

    public SlideViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so touches still reach the inputs and buttons on the page.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Swipes on empty page areas are ignored as well. Only setCurrentItem changes the page.
        return false;
    }
}
