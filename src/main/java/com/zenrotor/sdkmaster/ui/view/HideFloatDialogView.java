package com.zenrotor.sdkmaster.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotor.sdkmaster.utils.MetricUtil;

/**
 * The card that asks whether to hide the float ball, with a Keep and a Hide button. Each button
 * only calls its listener; the caller removes the card.
 */
public class HideFloatDialogView extends LinearLayout {
    private OnButtonClickListener onKeepButtonClickListener;
    private OnButtonClickListener onHideButtonClickListener;

    public HideFloatDialogView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // One 15dp value in pixels, used for padding on all sides and for the gap above the
        // buttons.
        int padding = MetricUtil.getDip(context, 15);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(MetricUtil.getDip(context, 8));
        setBackgroundDrawable(background);

        TextView message = new TextView(context);
        message.setText("确定隐藏悬浮球吗？翻转手机可再次显示。");
        message.setTextColor(Color.parseColor("#333333"));
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        message.setGravity(Gravity.CENTER);
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        LayoutParams buttonsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Same 15dp gap above the buttons as the card's padding.
        buttonsParams.topMargin = padding;
        addView(buttons, buttonsParams);

        buttons.addView(button(context, "保留", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set the button does nothing, and the card stays until the
                // caller removes it.
                if (onKeepButtonClickListener != null) {
                    onKeepButtonClickListener.onClick();
                }
            }
        }));
        buttons.addView(button(context, "隐藏", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHideButtonClickListener != null) {
                    onHideButtonClickListener.onClick();
                }
            }
        }));
    }

    private static Button button(Context context, String text, OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        // Width 0 with weight 1: the two buttons split the row equally.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        // 5dp on each side, so 10dp between the two buttons.
        params.setMargins(MetricUtil.getDip(context, 5), 0, MetricUtil.getDip(context, 5), 0);
        button.setLayoutParams(params);
        return button;
    }

    /**
     * The listeners are read on each click, so they can be set any time before the tap.
     */
    public void setOnKeepButtonClickListener(OnButtonClickListener listener) {
        this.onKeepButtonClickListener = listener;
    }

    public void setOnHideButtonClickListener(OnButtonClickListener listener) {
        this.onHideButtonClickListener = listener;
    }

    public interface OnButtonClickListener {
        void onClick();
    }
}
