/*
 * A one-tap registration screen. On the first view creation it asks the server for a generated
 * account, saves those credentials through InnerSdkManager and shows them in two fields that
 * cannot take focus. The submit button checks the account name format and locks repeat submits for
 * one second. It then passes the name and password to QuickRegisterGlobalListener. Agreement and
 * quick-login taps go to the same listener, and with no listener set they do nothing.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.User;
import com.zenrotor.sdkmaster.utils.RUtils;

import java.util.regex.Pattern;

/**
 * 一键注册 注册页面
 */
public class QuickRegisterFragment extends Fragment implements View.OnClickListener {
    private String TAG = AccountRegisterFragment.class.getSimpleName();
    private Button btn_qu_register;
    private TextView btn_quick;
    private EditText dittext_qu_input;
    private EditText edittext_qu_paw;
    private LinearLayout llcode;
    /**
     * Set on a submit and cleared a second later, so quick repeated taps are ignored but a failed
     * submit can be retried.
     */
    private boolean clickLocked;
    private boolean isLogin;
    private TextView tv_agreement;


    /**
     * Cached root view, also used by submitLogin to post the unlock, so submits depend on
     * onCreateView having run first.
     */
    View view = null;

    /**
     * An exception thrown while starting the request is printed and swallowed, leaving both fields
     * with whatever text the layout gave them.
     */
    private void requestAccount() {
        try {
            InnerSdkManager.getInstance().requestNewAccount(new BaseServerCallback<User>() {
                @Override
                public void onSuccess(User user, String code) {
                    // Without a generated account the else branch fills the fields with fixed
                    // placeholder text.
                    if (user != null && !TextUtils.isEmpty(user.username)) {
                        //保存账号密码
                        InnerSdkManager.getInstance().setAccountCredentials(user.username, user.password);
                        dittext_qu_input.setText(user.username);
                        edittext_qu_paw.setText(user.password);
                    } else {
                        dittext_qu_input.setText("user");
                        edittext_qu_paw.setText("pwd");
                    }

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证输入信息格式并提交登录
     */
    private void submitLogin() {
        String username = dittext_qu_input.getText().toString().trim();
        String passwd = edittext_qu_paw.getText().toString().trim();

        // Accepts only 6 to 20 letters, digits or underscores. For example, "player_01" passes,
        // "abc" fails as too short, and "user-1" fails on the hyphen. Because of the anchors, find
        // must match the whole string.
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9_]{6,20}$");
        // The pattern also refuses an empty name, so fields the account request never filled do
        // not go to the listener.
        if (!pattern.matcher(username).find()) {
            Toast.makeText(getContext(), "请输入6-20位的英文字符或数字作为帐号", Toast.LENGTH_LONG).show();
            return;
        }
        // Guards against double submit for a second.
        if (clickLocked) return;
        clickLocked = true;
        // Posted on the root view, so the unlock runs on the UI thread one second later.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickLocked = false;
            }
        }, 1000);
        // Only the name was validated; the password is passed through as trimmed.
        if(quickRegisterGlobalListener!=null){
            quickRegisterGlobalListener.onLoginQuickRegisterListener(username,passwd);
        }
    }

    public static QuickRegisterFragment getInstance(boolean isLogin) {
        QuickRegisterFragment tabFragment = new QuickRegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLogin", isLogin);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    /**
     * Makes both fields non-focusable so the keyboard cannot edit them; their text comes from
     * requestAccount.
     */
    private void initData() {
        requestAccount();
        dittext_qu_input.setFocusable(false);
        edittext_qu_paw.setFocusable(false);
    }


    /**
     * Hides the code row, since a generated account needs no SMS code.
     */
    private void initview() {
        llcode = view.findViewById(RUtils.id(getContext(), "ll_get_code"));
        llcode.setVisibility(View.GONE);

        dittext_qu_input = view.findViewById(RUtils.id(getContext(), "dittext_qu_input"));
        edittext_qu_paw = view.findViewById(RUtils.id(getContext(), "edittext_qu_paw"));
        btn_qu_register = view.findViewById(RUtils.id(getContext(), "btn_qu_register"));
        if (isLogin) {
            btn_qu_register.setText("登录");
        }
        tv_agreement = view.findViewById(RUtils.id(getContext(), "tv_agreement"));
        btn_quick = view.findViewById(RUtils.id(getContext(), "btn_quick"));

        btn_qu_register.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        btn_quick.setOnClickListener(this);
        // Returns false so the agreement tap still reaches onClick after the underline press
        // effect.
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

    @Override
    public void onClick(View v) {
        if (v == btn_qu_register) {
            submitLogin();
        } else if (v == tv_agreement) {
            if(quickRegisterGlobalListener!=null){
                quickRegisterGlobalListener.onLoginAgreementResgiterListener();
            }
        } else if (v == btn_quick) {
            if(quickRegisterGlobalListener!=null){
                quickRegisterGlobalListener.onQuickLoginListener();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The account request in initData runs only with the first inflation, so a fragment shown
        // again keeps the account it already fetched.
        if (null == view) {
            view = inflater.inflate(RUtils.layout(getContext(), "zenrotor_fragment_quick_register"), container, false);
            isLogin = getArguments().getBoolean("isLogin");
            initview();
            initData();
        }
        return view;
    }


    /**
     * Public, so a host may assign it directly or through the setter; each use in this class
     * checks it for null.
     */
    public QuickRegisterGlobalListener quickRegisterGlobalListener;

    public interface QuickRegisterGlobalListener {
        /**
         * 一键注册
         */
        void onLoginQuickRegisterListener(String username, String password);

        void onQuickLoginListener();

        /**
         *查看用户协议
         */
        void onLoginAgreementResgiterListener();

    }

    public void setQuickRegisterGlobalListener(QuickRegisterGlobalListener listener) {
        quickRegisterGlobalListener = listener;
    }
}
