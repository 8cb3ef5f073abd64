package com.zenrotor.sdkmaster.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

public class Decorator {

    public static void setImage(ImageView view, Drawable d) {
        view.setImageDrawable(d);
    }

    /** Background that shows pressed while pressed or focused, normal when enabled, else fallback. */
    public static void setStateImage(View view, Drawable normal, Drawable pressed, Drawable fallback) {
        // The first state that matches wins. A pressed but disabled view still shows pressed, and
        // an enabled view that is neither pressed nor focused shows normal.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[]{android.R.attr.state_focused}, pressed);
        states.addState(new int[]{android.R.attr.state_enabled}, normal);
        // The empty state set matches any state, so it must stay last.
        states.addState(new int[]{}, fallback);
        view.setBackground(states);
    }
}
