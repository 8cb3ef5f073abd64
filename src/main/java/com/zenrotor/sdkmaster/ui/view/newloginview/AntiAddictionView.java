package com.zenrotor.sdkmaster.ui.view.newloginview;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotor.sdkmaster.inner.InnerSdkManager;

/**
 * The anti-addiction notice shown when the server's check stops a login; "重新登录" (log in again)
 * hands the account on for a fresh login.
 */
public class AntiAddictionView extends LinearLayout {

    private OnALLoginListener listener;

    /**
     * The account is only looked up when the button is pressed, so an extra added to the intent
     * afterwards is still seen.
     */
    public AntiAddictionView(final Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#2A2A2A"));
        TextView notice = new TextView(activity);
        notice.setTextColor(Color.WHITE);
        notice.setText("根据国家防沉迷规定，当前账号暂时无法进入游戏，请完成实名认证或在允许的时段内重新登录。");
        addView(notice);
        Button relogin = new Button(activity);
        relogin.setText("重新登录");
        relogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The starter passes the account as "uid"; without it the account of this login is used.
                String number = activity.getIntent().getStringExtra("uid");
                // An absent "uid" extra and an empty one both fall back.
                if (TextUtils.isEmpty(number)) {
                    number = InnerSdkManager.getInstance().getCpUserId();
                }
                // setOnALLoginListener must be called before the button can be pressed.
                listener.onAutoLogin(number);
            }
        });
        addView(relogin);
    }

    public void setOnALLoginListener(OnALLoginListener l) {
        listener = l;
    }

    public interface OnALLoginListener {
        void onAutoLogin(String number);
    }
}
