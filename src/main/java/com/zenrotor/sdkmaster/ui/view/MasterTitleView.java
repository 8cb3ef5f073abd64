package com.zenrotor.sdkmaster.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.ResourceLoader;

/**
 * Title bar of the web pages: a centred title and a close mark at the right.
 */
public class MasterTitleView extends RelativeLayout {

    private final TextView title;
    private OnMTitleCloseListener closeListener;

    /**
     * The title is centred in the whole bar. It does not depend on where the close mark is.
     */
    public MasterTitleView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#2A2A2A"));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(title, titleParams);

        ImageView close = new ImageView(context);
        // Throws IllegalArgumentException while the view is being built if close.png is missing
        // from assets.
        close.setImageDrawable(ResourceLoader.getBitmapDrawableFromAssets(context, "close.png"));
        // A 30 dp square, which is 60 px at density 2.0, kept 10 dp from the right edge.
        int size = MetricUtil.getDip(context, 30);
        LayoutParams closeParams = new LayoutParams(size, size);
        closeParams.addRule(ALIGN_PARENT_RIGHT);
        closeParams.addRule(CENTER_VERTICAL);
        closeParams.rightMargin = MetricUtil.getDip(context, 10);
        // Taps before a listener is set are ignored.
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onMTClose();
                }
            }
        });
        addView(close, closeParams);
    }

    public void setText(String text) {
        title.setText(text);
    }

    public void setOnMTitleCloseListener(OnMTitleCloseListener l) {
        closeListener = l;
    }

    public interface OnMTitleCloseListener {
        void onMTClose();
    }
}
