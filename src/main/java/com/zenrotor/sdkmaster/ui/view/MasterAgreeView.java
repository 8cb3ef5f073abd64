package com.zenrotor.sdkmaster.ui.view;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkweb.view.HuoWebView;

/**
 * The agreement page: a title bar whose close mark ends the screen, above the agreement web page.
 */
public class MasterAgreeView extends BasicView implements MasterTitleView.OnMTitleCloseListener {

    /**
     * Assigned in init, which runs during the super constructor, so it must keep no initialiser.
     */
    private HuoWebView agreeweb;

    public MasterAgreeView(Activity activity) {
        super(activity);
    }

    @Override
    protected void init(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        MasterTitleView title = new MasterTitleView(context);
        title.setText("用户协议");
        title.setOnMTitleCloseListener(this);
        column.addView(title, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 50)));
        agreeweb = new HuoWebView(context);
        // Height 0 with weight 1: the page takes all the height below the 50dp title.
        column.addView(agreeweb, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadURL(Activity activity, String url) {
        agreeweb.loadUrl(url);
    }

    /**
     * Closing the title ends the whole screen; the cast holds because the only constructor takes
     * an Activity.
     */
    @Override
    public void onMTClose() {
        ((Activity) getContext()).finish();
    }
}
