/*
 * A phone-number register or login screen. It builds its layout once and pre-fills the phone field
 * with the last user's name when that name passes the mainland-mobile check. A valid number lets
 * the user ask for an SMS code, and the code button is then locked by a 60-second countdown.
 * Register, quick-login, agreement and voice-code taps are handed to the OnMasterGlobalListener
 * set through setOnMasterGlobalListener; with no listener set, those taps do nothing. The shared
 * timer field is created by the send-code tap, and it is cancelled by a failed SMS request and by
 * onDetach.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.Utils;
import com.game.sdk.db.impl.UserLoginInfoDao;
import com.game.sdk.domain.UserInfo;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.Sms;
import com.zenrotor.sdkmaster.ui.view.newloginview.ClearEditText;
import com.zenrotor.sdkmaster.utils.HuoPhoneUtil;
import com.zenrotor.sdkmaster.utils.RUtils;

/**
 * 手机号注册页面
 */
public class PhoneRegisterFragment extends Fragment implements View.OnClickListener {

    private Button btn_register;
    private Button btn_getcode;
    private TextView tv_verification;
    private TextView tv_agreement;
    /**
     * Read from the arguments in onCreateView before initview runs; when true, initview relabels
     * the register button to the login text.
     */
    private Boolean isLogin;
    /**
     * Cached root view: onCreateView inflates only while this is null, so when the fragment is
     * shown again it reuses the same widgets and initview runs once per instance.
     */
    private View view;
    private EditText password;
    private boolean isChecked;
    private ClearEditText loginAccount;
    /**
     * Countdown for the code button, replaced on each accepted send-code tap; null until the first
     * tap and again after onDetach.
     */
    private CountDownTimer timer;
    private TextView btn_quick;

    /**
     * Stores the flag in the argument bundle rather than a field, so a fragment the system
     * recreates still has it for onCreateView to read.
     */
    public static PhoneRegisterFragment getInstance(boolean isLogin) {
        PhoneRegisterFragment tabFragment = new PhoneRegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLogin", isLogin);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }


    /**
     * Looks up each widget through RUtils by its resource name string, then wires every tappable
     * widget to this fragment's onClick.
     */
    private void initview(View view) {
        loginAccount = view.findViewById(RUtils.id(getContext(), "dittext_input"));
        // The phone input type brings up a numeric keypad, and the next action moves the keyboard
        // on to the code field.
        loginAccount.setInputType(EditorInfo.TYPE_CLASS_PHONE);
        loginAccount.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        password = view.findViewById(RUtils.id(getContext(), "edittext_pasw"));
        btn_getcode = view.findViewById(RUtils.id(getContext(), "bt_getcode"));
        btn_quick = view.findViewById(RUtils.id(getContext(), "btn_quick"));
        btn_register = view.findViewById(RUtils.id(getContext(), "btn_register"));

        if (isLogin) {
            btn_register.setText("登录");
        }
        tv_verification = view.findViewById(RUtils.id(getContext(), "tv_get_code"));
        tv_agreement = view.findViewById(RUtils.id(getContext(), "tv_agreement"));

        tv_verification.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        btn_quick.setOnClickListener(this);
        btn_getcode.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);

        // 上次登录的账号是手机号时自动填入
        UserInfo userInfo = UserLoginInfoDao.getInstance(Utils.getApp()).getLastUser();
        // Only a name that passes the mobile-number check is copied in, so an ordinary account
        // name is never placed in the phone field.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.username) && HuoPhoneUtil.isChinaPhoneLegal(userInfo.username)) {
            loginAccount.setText(userInfo.username);
        }
        setSelector();
    }

    /**
     * Both touch listeners return false, so the touch still reaches the click listeners set in
     * initview and the tap is handled as usual.
     */
    private void setSelector() {
        tv_verification.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // DOWN turns the underline on with OR; UP or CANCEL (finger dragged off) flips it
                // with XOR, which clears the flag set on DOWN.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    tv_verification.setTextColor(Color.parseColor("#836026"));
                    tv_verification.setPaintFlags(tv_verification.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线状态
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                        || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    tv_verification.setTextColor(Color.parseColor("#836026"));
                    tv_verification.setPaintFlags(tv_verification.getPaintFlags() ^ Paint.UNDERLINE_TEXT_FLAG); //切换下划线状态
                }
                return false;
            }
        });

        // Same press effect as the verification text: underline on DOWN, toggled back on UP or
        // CANCEL, with the same colour in both states.
        tv_agreement.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    tv_agreement.setTextColor(Color.parseColor("#836026"));
                    tv_agreement.setPaintFlags(tv_agreement.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线状态
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                        || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    tv_agreement.setTextColor(Color.parseColor("#836026"));
                    tv_agreement.setPaintFlags(tv_agreement.getPaintFlags() ^ Paint.UNDERLINE_TEXT_FLAG); //切换下划线状态
                }
                return false;
            }
        });
    }

    /**
     * Dispatches by comparing the tapped view with the fields bound in initview; a view that
     * matches none is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == tv_agreement) {
            if (onMasterGlobalListener != null) {
                onMasterGlobalListener.onCheckProtocolListener();
            }
        } else if (v == btn_getcode) {
            // An empty field gets its own message; text that is present but fails the mobile check gets
            // the "correct number" message below.
            if (TextUtils.isEmpty(loginAccount.getText())) {
                Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_LONG).show();
                return;
            }
            if (HuoPhoneUtil.isChinaPhoneLegal(loginAccount.getText().toString())) {
                // The button stays disabled for 60 seconds; a failed request shows its message and
                // enables it again at once.
                btn_getcode.setEnabled(false);//发送验证码前设为不可点击
                //发送验证码
                InnerSdkManager.getInstance().sendSms(new Sms(2, loginAccount.getText().toString().trim()), new BaseServerCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {

                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        // The null check covers a failure that arrives after onDetach has cleared
                        // the timer; calling onFinish by hand restores the label without waiting
                        // for the countdown.
                        if (timer != null) {
                            timer.cancel();
                            timer.onFinish();
                        }
                    }
                });
                //定时器，60秒内不可再发验证码
                timer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        btn_getcode.setText(String.valueOf(millisUntilFinished / 1000) + "s");//显示秒数
                    }

                    @Override
                    public void onFinish() {
                        btn_getcode.setText("获取验证码");
                        btn_getcode.setEnabled(true);//60秒结束后可继续点击
                    }
                }.start();
            } else {
                Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            }
        } else if (v == btn_quick) {
            if (onMasterGlobalListener != null) {
                onMasterGlobalListener.onMasterQuickLoginListener();
            }
        } else if (v == tv_verification) {
            if (onMasterGlobalListener != null) {
                onMasterGlobalListener.onGetVoiceCodeListener();
            }
        } else if (v == btn_register) {
            if (onMasterGlobalListener != null) {
                // Both values are trimmed and passed on unchecked; the second argument is the code
                // typed into the field held in password.
                onMasterGlobalListener.onMasterRegisterNmberlListener(loginAccount.getText().toString().trim(), password.getText().toString().trim());
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments and initview are touched only on the first inflation; after that the cached
        // view is returned unchanged.
        if (null == view) {
            view = inflater.inflate(RUtils.layout(getContext(), "zenrotor_fragment_phone_register"), container, false);
            isLogin = getArguments().getBoolean("isLogin");
            initview(view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling here stops further ticks from updating a button whose fragment is no longer
        // attached; nulling the field lets onError skip its reset.
        if (timer != null) {
            timer.cancel();//取消计时
            timer = null;
        }
    }


    /**
     * Host callback; every forwarding branch in onClick checks it for null first, so it may be set
     * at any time.
     */
    private OnMasterGlobalListener onMasterGlobalListener;

    public interface OnMasterGlobalListener {

        /**
         * 手机号注册
         * @param phoneNumber
         * @param code
         */
        void onMasterRegisterNmberlListener(String phoneNumber, String code);


        void onMasterQuickLoginListener();

        void onCheckProtocolListener();


        /**
         * 发送验证码
         */
        void onGetCodeListener();

        /**
         * 获取语音验证码
         */
        void onGetVoiceCodeListener();
    }

    /**
     * Replaces any previous listener; passing null turns the forwarded taps into no-ops.
     */
    public void setOnMasterGlobalListener(OnMasterGlobalListener listener) {
        onMasterGlobalListener = listener;
    }

}
