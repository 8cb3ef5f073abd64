package com.zenrotor.sdkmaster.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.ResourceLoader;

/**
 * An item of the float ball's panel: an icon (normal and pressed images from the assets) above a
 * label. It handles its own tap by its code; 1 opens the user centre.
 */
public class FloatTextView extends TextView implements View.OnClickListener {
    private static final int CODE_ACCOUNT_CENTER = 1;

    private final int code;

    public FloatTextView(Context context, String normalAsset, String pressedAsset, int code) {
        super(context);
        this.code = code;
        StateListDrawable icon = new StateListDrawable();
        // The pressed state goes first: the first matching state wins, and the empty set matches
        // every state.
        icon.addState(new int[]{android.R.attr.state_pressed}, ResourceLoader.getBitmapDrawableFromAssets(context, pressedAsset));
        icon.addState(new int[]{}, ResourceLoader.getBitmapDrawableFromAssets(context, normalAsset));
        int size = MetricUtil.getDip(context, 24);
        // Compound drawables draw only with bounds already set; here 24dp square.
        icon.setBounds(0, 0, size, size);
        setCompoundDrawables(null, icon, null, null);
        setCompoundDrawablePadding(MetricUtil.getDip(context, 2));
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other code does nothing on tap.
        if (code == CODE_ACCOUNT_CENTER) {
            InnerSdkManager.getInstance().onUserCenter();
        }
    }
}
