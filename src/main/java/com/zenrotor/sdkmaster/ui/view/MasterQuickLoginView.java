package com.zenrotor.sdkmaster.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.Sms;
import com.zenrotor.sdkmaster.utils.HuoPhoneUtil;

/**
 * Phone number and SMS code login, with links to the agreement, the other logins and try-play.
 */
public class MasterQuickLoginView extends LinearLayout implements View.OnClickListener {

    private final EditText phone;
    private final EditText code;
    private final Button sendCode;
    private final Button login;
    private final TextView agree;
    private final TextView other;
    private final TextView tryPlay;
    private OnMQagreeListener agreeListener;
    private OnMQLoginListener loginListener;
    private OnMQOtherLoginListener otherListener;
    private OnMQTryPlayListener tryPlayListener;

    /**
     * Children are stacked vertically in the order they are added: phone, code, send button, login
     * button, then the three links.
     */
    public MasterQuickLoginView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#2A2A2A"));
        phone = new EditText(activity);
        phone.setHint("请输入手机号");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        code = new EditText(activity);
        code.setHint("请输入验证码");
        code.setInputType(InputType.TYPE_CLASS_NUMBER);
        sendCode = new Button(activity);
        sendCode.setText("获取验证码");
        login = new Button(activity);
        login.setText("登录");
        agree = link(activity, "《用户协议》");
        other = link(activity, "其他方式登录");
        tryPlay = link(activity, "一键试玩");
        // Every child gets this view as its click listener. Clicks on the two input fields match
        // no branch in onClick and do nothing.
        for (View v : new View[]{phone, code, sendCode, login, agree, other, tryPlay}) {
            v.setOnClickListener(this);
            addView(v);
        }
    }

    /**
     * Shared look of the three text links. They act only through onClick.
     */
    private static TextView link(Activity activity, String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(Color.parseColor("#e18216"));
        return tv;
    }

    @Override
    public void onClick(View v) {
        if (v == sendCode) {
            String number = phone.getText().toString().trim();
            // No server call unless the trimmed number is 11 digits starting 13 to 19. For
            // example, 13800138000 passes and 12800138000 is refused with a toast.
            if (!HuoPhoneUtil.isChinaPhoneLegal(number)) {
                Toast.makeText(getContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only onSuccess is overridden here, so this view shows nothing when the send fails.
            // The 2 is passed to Sms as it stands.
            InnerSdkManager.getInstance().sendSms(new Sms(2, number), new BaseServerCallback() {
                @Override
                public void onSuccess(Object data, String msg) {
                    Toast.makeText(getContext(), "验证码已发送", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (v == login && loginListener != null) {
            loginListener.onMQLogin(phone.getText().toString().trim(), code.getText().toString().trim());
        } else if (v == agree && agreeListener != null) {
            agreeListener.onMQagree();
        } else if (v == other && otherListener != null) {
            otherListener.onMQotherLogin();
        } else if (v == tryPlay && tryPlayListener != null) {
            tryPlayListener.onMQTryPlay();
        }
    }

    public void setOnMQagreeListener(OnMQagreeListener l) {
        agreeListener = l;
    }

    public void setOnMQLoginListener(OnMQLoginListener l) {
        loginListener = l;
    }

    public void setOnMQOtherLoginListener(OnMQOtherLoginListener l) {
        otherListener = l;
    }

    public void setOnMQTryPlayListener(OnMQTryPlayListener l) {
        tryPlayListener = l;
    }

    public interface OnMQLoginListener {
        void onMQLogin(String phoneNumber, String code);
    }

    public interface OnMQagreeListener {
        void onMQagree();
    }

    public interface OnMQOtherLoginListener {
        void onMQotherLogin();
    }

    public interface OnMQTryPlayListener {
        void onMQTryPlay();
    }
}
