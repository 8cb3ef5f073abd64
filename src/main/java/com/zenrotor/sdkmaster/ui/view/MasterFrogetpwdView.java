/*
 * Builds a full-screen forgot-password panel in code: a header with a centred title and a close
 * icon, a thin divider, and a web view filling the rest. init lays out the views and stores the
 * web view and close icon in fields. loadURL sends a page to that web view. Tapping the close icon
 * hides the panel with GONE, and show makes it visible again. loadURL depends on init having run,
 * because webView is only assigned there.
 */
package com.zenrotor.sdkmaster.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.ResourceLoader;
import com.zenrotor.sdkweb.view.HuoWebView;

/**
 * 忘记密码界面的View
 *
 */
public class MasterFrogetpwdView extends BasicView implements View.OnClickListener {

    /**
     * Assigned only in init, so it is null until init has run.
     */
    HuoWebView webView;

    public MasterFrogetpwdView(Activity activity) {
        super(activity);
    }

    public MasterFrogetpwdView(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
    }

    public MasterFrogetpwdView(Activity activity, AttributeSet attrs, int defStyle) {
        super(activity, attrs, defStyle);
    }

    public MasterFrogetpwdView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        //动态添加布局元素
        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The grey background and the 3dp padding on every side show as a thin grey frame around
        // the header, divider and web view.
        this.setBackgroundColor(Color.rgb(125, 125, 125));
        int padding = MetricUtil.getDip(context, 3);
        this.setPadding(padding, padding, padding, padding);

        //头部
        RelativeLayout thead = new RelativeLayout(context);
        thead.setId(ID.next());
        RelativeLayout.LayoutParams theadParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 35));
        theadParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        thead.setLayoutParams(theadParams);
        this.addView(thead);

        //头部标题
        TextView titleText = new TextView(context);
        titleText.setText("忘记密码");
        titleText.setId(ID.next());
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleText.setLayoutParams(titleParams);
        thead.addView(titleText);

        // The close icon gets no id because no sibling positions itself relative to it; onClick
        // identifies it by reference instead.
        closeImage = new ImageView(context);
        closeImage.setPadding(0, MetricUtil.getDip(context, 5), MetricUtil.getDip(context, 5), 0);
        RelativeLayout.LayoutParams closeImageParams = new RelativeLayout.LayoutParams(
                MetricUtil.getDip(context, 20), MetricUtil.getDip(context, 20));
        closeImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeImage.setLayoutParams(closeImageParams);
        // The icon is read from the app's assets by file name rather than from Android resources.
        Drawable closeIcon = ResourceLoader.getBitmapDrawableFromAssets(context, "close.png");
        closeImage.setImageDrawable(closeIcon);
        closeImage.setOnClickListener(this);
        thead.addView(closeImage);

        //分割线
        View divider = new View(context);
        divider.setId(ID.next());
        // With a 1dp height and a 5dp top margin, this draws a black rule a little below the
        // header.
        divider.setBackgroundColor(Color.parseColor("#000000"));
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 1));
        dividerParams.setMargins(0, MetricUtil.getDip(context, 5), 0, 0);
        // Layout rules reference siblings by id, so thead, divider and webView each need an id
        // from ID.next() before the next view refers to them.
        dividerParams.addRule(RelativeLayout.BELOW, thead.getId());
        divider.setLayoutParams(dividerParams);
        this.addView(divider);

        //webview
        webView = new HuoWebView(context);
        webView.setId(ID.next());

        // MATCH_PARENT height combined with the BELOW rule makes the web view take all the space
        // left under the divider.
        RelativeLayout.LayoutParams webp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webp.setMargins(0, MetricUtil.getDip(context, 5), 0, 0);
        webp.addRule(RelativeLayout.BELOW, divider.getId());
        webView.setLayoutParams(webp);
        this.addView(webView);

    }

    private ImageView closeImage;

    public void loadURL(Activity mainActivity, String url) {
        // The URL is passed straight to the web view.
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon registers this listener in the shown code, so a reference comparison
        // is enough to recognise it.
        if (v == closeImage) {
            // GONE removes the panel from layout as well as hiding it, so it takes up no space
            // until show is called.
            this.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        this.setVisibility(View.VISIBLE);
    }

}
