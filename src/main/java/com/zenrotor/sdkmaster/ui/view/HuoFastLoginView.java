package com.zenrotor.sdkmaster.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.db.impl.UserLoginInfoDao;

/**
 * The fast-login card: names the saved account and logs it in with its stored token after a
 * short wait, unless "切换账号" (switch account) is tapped first.
 */
public class HuoFastLoginView extends LinearLayout {

    /**
     * 1.5 s for the user to tap switch before the saved account logs in.
     */
    static final long LOGIN_DELAY_MS = 1500;

    private final TextView accountText;
    private OnHFLoginListener loginListener;
    private OnHFLoutListener logoutListener;
    private String userName;

    private final Runnable autoLogin = new Runnable() {
        @Override
        public void run() {
            UserLoginInfoDao dao = UserLoginInfoDao.getInstance(getContext());
            // The password and token are read when the delay ends. loginListener must be set by
            // then.
            loginListener.onHFLogin(userName, dao.getPassword(userName), dao.getFastoken(userName));
        }
    };

    public HuoFastLoginView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#2A2A2A"));
        accountText = new TextView(activity);
        accountText.setTextColor(Color.WHITE);
        accountText.setGravity(Gravity.CENTER);
        addView(accountText);
        Button switchButton = new Button(activity);
        switchButton.setText("切换账号");
        switchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the pending login first so a switch never also logs in; logoutListener
                // must be set.
                removeCallbacks(autoLogin);
                logoutListener.onHFLogout();
            }
        });
        addView(switchButton);
    }

    /** The account to log in; empty means the last saved login. */
    public void setUid(String uid) {
        // A null or empty uid falls back to the last saved account.
        userName = TextUtils.isEmpty(uid) ? UserLoginInfoDao.getInstance(getContext()).getLastUser().username : uid;
        accountText.setText(userName + "\n正在登录…");
        // Drops any earlier pending login, so calling setUid twice logs in once, with the newer
        // name.
        removeCallbacks(autoLogin);
        postDelayed(autoLogin, LOGIN_DELAY_MS);
    }

    public void setOnHFLoginListener(OnHFLoginListener l) {
        loginListener = l;
    }

    public void setOnHFLoutListener(OnHFLoutListener l) {
        logoutListener = l;
    }

    public interface OnHFLoginListener {
        void onHFLogin(String userName, String pwd, String token);
    }

    public interface OnHFLoutListener {
        void onHFLogout();
    }
}
