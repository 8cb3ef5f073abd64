/*
 * Turns each tab into an inflated layout whose second child acts as a selection marker. Only the
 * first tab's marker starts visible. After the base class moves the pager, a click hides every
 * marker and then shows the clicked tab's marker.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenrotor.sdkmaster.utils.RUtils;

public class TabViewPagerHead extends ViewPagerTabHead {


    public TabViewPagerHead(Context context) {
        super(context);
    }

    public TabViewPagerHead(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabViewPagerHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getItemView(Context context, int index) {
        LinearLayout itemView = (LinearLayout) View.inflate(context, RUtils.layout(context, "zenrotor_item_subscript_view"), null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        itemView.setLayoutParams(params);
        // Only index 0 starts marked because the base class's setViewPager styles tab 0 as the
        // selected one.
        if (index == 0) {
            itemView.getChildAt(1).setVisibility(VISIBLE);
        }
        return itemView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            ((LinearLayout) linearLayout.getChildAt(i)).getChildAt(1).setVisibility(INVISIBLE);
        }
        ((ViewGroup) v).getChildAt(1).setVisibility(VISIBLE);
    }
}
