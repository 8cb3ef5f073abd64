/*
 * Builds a share picker in code: a horizontal row with QQ and WeChat icon buttons, and below it a
 * text area whose public msgText field lets callers put in a message. A click on either icon goes
 * to onClick, which calls the matching share listener when one is set. Unlike the login chooser,
 * this view has no consent gate.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenrotor.sdkmaster.ui.view.BasicView;
import com.zenrotor.sdkmaster.utils.Decorator;
import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.RUtils;
import com.zenrotor.sdkmaster.utils.ResourceLoader;

public class SelectShareView extends BasicView implements View.OnClickListener {



    LinearLayout mlinearLayout;
    LinearLayout messageLayout;

    public TextView msgText;



    private Button share_qq_btn;
    private Button share_wechat_btn;

    private Activity mContext;

    private ImageView imageView_logo;

    private OnShareQQListener onShareQQListener;
    private OnShareWeChatListener onShareWeChatListener;

    public SelectShareView(FragmentActivity context) {
        super(context);
    }



    @Override
    protected void init(Context context) {
        // The field is typed Activity, but the context is cast to FragmentActivity, so any other
        // Context makes init throw ClassCastException.
        mContext = (FragmentActivity) context;
        int mOrientation = getResources().getConfiguration().orientation;
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackground(mContext.getResources().getDrawable(RUtils.drawable(mContext, "huo_share_bg")));
        setAlpha(1f);
        int dip3 = MetricUtil.getDip(mContext, 3);
        // The top padding is a raw 10 pixels and the other sides are 3dp.
        setPadding(dip3, 10, dip3, dip3);

        mlinearLayout = new LinearLayout(mContext);
        mlinearLayout.setId(ID.next());
        RelativeLayout.LayoutParams mlinearLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mlinearLayoutParams.setMargins(MetricUtil.getDip(context, 8), 0, MetricUtil.getDip(context, 8), 0);
        // The height is forced to a fixed 230 pixels, overriding MATCH_PARENT, so the icon row
        // does not scale with density.
        mlinearLayoutParams.height=230;
        Log.i("mlingetid",String.valueOf(mlinearLayout.getId()));
        mlinearLayout.setPadding(0, MetricUtil.getDip(context, 5), 0, MetricUtil.getDip(context, 0));
        mlinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mlinearLayout.setLayoutParams(mlinearLayoutParams);
        addView(mlinearLayout);

        // A 10-pixel-wide, 40dp-tall blank view centred in the parent.
        View view = new View(mContext);
        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(10, MetricUtil.getDip(context, 40));
        viewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setId(ID.next());
        view.setLayoutParams(viewParams);
        addView(view);



        share_qq_btn = new Button(context);
        share_qq_btn.setId(ID.next());
        share_qq_btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        Drawable qqDrawable_de = ResourceLoader.getBitmapDrawableFromAssets(context, "share_qq.png");
        Drawable qqDrawable_touch = ResourceLoader.getBitmapDrawableFromAssets(context, "share_qq.png");
        Decorator.setStateImage(share_qq_btn, qqDrawable_de, qqDrawable_touch, qqDrawable_de);
        // The 450 x 40dp passed to the constructor are overwritten below, so the QQ button ends up
        // 150 x 150 pixels with a 150-pixel left margin.
        RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(450, MetricUtil.getDip(context, 40));
        reLayoutParams.setMargins(150,0,0,0);
        reLayoutParams.height=150;
        reLayoutParams.width=150;
        share_qq_btn.setLayoutParams(reLayoutParams);
        share_qq_btn.setOnClickListener(this);
        mlinearLayout.addView(share_qq_btn);

        share_wechat_btn = new Button(context);
        share_wechat_btn.setId(ID.next());
        share_wechat_btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        Drawable wechatDrawable_de = ResourceLoader.getBitmapDrawableFromAssets(context, "share_wechat.png");
        Drawable wechatDrawable_touch = ResourceLoader.getBitmapDrawableFromAssets(context, "share_wechat.png");
        Decorator.setStateImage(share_wechat_btn, wechatDrawable_de, wechatDrawable_touch, wechatDrawable_de);
        RelativeLayout.LayoutParams reLayoutParams_wechat = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 40));
        // In the horizontal row the WeChat button follows QQ. A 150 margin plus 150 width plus a
        // 225 margin puts its left edge 525 pixels from the row's content start, and it is also
        // 150 x 150 pixels.
        reLayoutParams_wechat.setMargins(225,0,0,0);
        reLayoutParams_wechat.height=150;
        reLayoutParams_wechat.width =150;
        share_wechat_btn.setLayoutParams(reLayoutParams_wechat);
        share_wechat_btn.setOnClickListener(this);
        mlinearLayout.addView(share_wechat_btn);





        //文字介绍
        messageLayout = new LinearLayout(mContext);
        // Fixed 200-pixel-tall area placed BELOW the icon row, which needs mlinearLayout to have
        // received an id earlier.
        RelativeLayout.LayoutParams messageLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
        messageLayoutParams.addRule(RelativeLayout.BELOW, mlinearLayout.getId());
        messageLayout.setOrientation(LinearLayout.VERTICAL);
        messageLayout.setLayoutParams(messageLayoutParams);
        addView(messageLayout);

        // Built with no text, black at 15dp; callers fill it through the public msgText field.
        msgText = new TextView(context);
        msgText.setId(ID.next());
        msgText.setTextColor(Color.parseColor("#000000"));
        msgText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        messageLayout.addView(msgText);
    }

    @Override
    public void onClick(View view) {
        // Each icon maps to one listener; a click with no listener set only writes a log entry.
        if (view == share_qq_btn) {
            Log.i("share_qq_btn","share_qq_btn");
            if(onShareQQListener != null)onShareQQListener.onShareQQ();
        } else if (view == share_wechat_btn) {
            Log.i("share_wechat_btn","share_wechat_btn");
            if(onShareWeChatListener != null)onShareWeChatListener.onShareWechat();

        }

    }

    public interface OnShareQQListener {
        public void onShareQQ();
    }

    public interface OnShareWeChatListener {
        public void onShareWechat();
    }


    /**
     * Each setter keeps a single listener and replaces any earlier one; null disables the action
     * because both calls are null-checked.
     */
    public void setOnShareQQListener(OnShareQQListener onShareQQListener) {
        this.onShareQQListener = onShareQQListener;
    }

    public void setOnShareWeChatListener(OnShareWeChatListener onShareWeChatListener) {
        this.onShareWeChatListener = onShareWeChatListener;
    }
}
