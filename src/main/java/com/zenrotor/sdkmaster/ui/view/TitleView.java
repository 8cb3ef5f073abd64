/*
 * Builds a 50dp title bar in code, with a back label on the left and a centered title. It
 * implements IWebTitleView so a web container can set the title text and the bar color. The
 * titleFollowWeb flag is only stored and reported here; it starts true, and setTitleFollowWeb
 * changes it. The setters work on views created in init, so they need init to have run.
 */
package com.zenrotor.sdkmaster.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.ResourceLoader;
import com.zenrotor.sdkweb.view.IWebTitleView;

public class TitleView extends BasicView implements IWebTitleView{

	private TextView tvBack;//返回按钮
	private RelativeLayout rlTitleView;//标题栏
	private TextView titleName; //标题名字
	
	/**
	 * Starts true and is returned unchanged by isTitleFollowWeb.
	 */
	private boolean titleFollowWeb = true;
	

	public TitleView(Context context) {
		this(context, null);
	}

	public TitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		// BasicView's constructor builds the bar through init.
		super(context, attrs, defStyle);
	}

	@Override
	public void init(Context context) {
		//外层
		rlTitleView = new RelativeLayout(context);
		rlTitleView.setId(ID.next());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 50));
		rlTitleView.setLayoutParams(params);
		rlTitleView.setBackgroundColor(Color.parseColor("#2A2A2A"));
		addView(rlTitleView);
		
		//返回  
		tvBack = new TextView(context);
		tvBack.setText("返回");
		tvBack.setId(ID.next());
		tvBack.setTextColor(Color.WHITE);
		tvBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		tvBack.setGravity(Gravity.CENTER);
		tvBack.setPadding(MetricUtil.getDip(context, 12), 0, 0, 0);
		
		// 左对齐   居中
		LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		param.addRule(RelativeLayout.CENTER_VERTICAL);
		// The back icon gets explicit 25dp bounds because setCompoundDrawables draws the drawable
		// at the bounds it already has.
		Drawable back= ResourceLoader.getBitmapDrawableFromAssets(context, "huo_sdk_float_ic_back.png");
		back.setBounds(0, 0, MetricUtil.getDip(context, 25), MetricUtil.getDip(context, 25));
		tvBack.setCompoundDrawables(back, null, null, null);
		tvBack.setLayoutParams(param);
		rlTitleView.addView(tvBack);
		
		
		//标题
		titleName = new TextView(context);
		titleName.setId(ID.next());
		titleName.setText("标题");
		titleName.setTextColor(Color.WHITE);
		titleName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		//标题位置居中
		LayoutParams titleNameParam = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleNameParam.setMargins(MetricUtil.getDip(context, 3), 0, 0, 0);
		// Centered in the whole bar rather than placed beside the back label, so the title's
		// position does not depend on the label's width.
		titleNameParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleName.setLayoutParams(titleNameParam);
		
		rlTitleView.addView(titleName);
		
	}
	
	/**
	 * 设置返回键的点击事件
	 * @param onClickListener
	 */
	public void setBackOnClickListener(View.OnClickListener onClickListener) {
		// tvBack is created in init, so this works only after the bar has been built.
		tvBack.setOnClickListener(onClickListener);
	}

	/**
	 * 设置标题名称
	 * @param titleString
	 */
	@Override
	public void setTitle(String titleString) {
		titleName.setText(titleString);
	}

	@Override
	public void setTitleColor(String color) {
		// Accepts any string Color.parseColor takes, such as "#2A2A2A". An unrecognized string
		// throws IllegalArgumentException before the background changes.
		rlTitleView.setBackgroundColor(Color.parseColor(color));
	}

	@Override
	public boolean isTitleFollowWeb() {
		return titleFollowWeb;
	}

	public void setTitleFollowWeb(boolean titleFollowWeb) {
		this.titleFollowWeb = titleFollowWeb;
	}
}
