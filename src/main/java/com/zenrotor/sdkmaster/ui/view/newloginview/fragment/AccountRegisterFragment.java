/*
 * Fragment with an account field and a password field that serves as either a login form or a
 * registration form, chosen by the isLogin argument passed to getInstance. onCreateView inflates
 * the layout once, keeps it, wires the views and pre-fills them from the last stored user. Buttons
 * and the agreement text only report to an AccountRegisterGlobalListener set by the host. The
 * submit button first checks the account format, then hands the trimmed inputs to the login or
 * register callback.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview.fragment;

import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.Utils;
import com.game.sdk.db.impl.UserLoginInfoDao;
import com.game.sdk.domain.UserInfo;
import com.zenrotor.sdkmaster.ui.view.newloginview.ClearEditText;
import com.zenrotor.sdkmaster.utils.HuoPhoneUtil;
import com.zenrotor.sdkmaster.utils.RUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 账号注册
 */
public class AccountRegisterFragment extends Fragment implements View.OnClickListener {

    private String TAG = AccountRegisterFragment.class.getSimpleName();
    private TextView tv_agreement;
    private TextView btn_quick;
    private Button btn_forget;
    private Button btn_account_register;
    /**
     * Kept across onCreateView calls so that a recreated hierarchy reuses the same inflated layout
     * and the fields already filled in.
     */
    View view = null;

    public AccountRegisterGlobalListener accountRegisterListener;
    private ClearEditText ed_acc_input;
    private EditText editText_acc_pwd;
    private String mlastPwd;
    private boolean isLogin;
    private LinearLayout llcode;

    /**
     * Puts the mode into the arguments bundle; onCreateView reads it from there, so the fragment
     * relies on being created through this method.
     */
    public static AccountRegisterFragment getInstance(boolean isLogin) {
        AccountRegisterFragment accountLoginFragment = new AccountRegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLogin", isLogin);
        accountLoginFragment.setArguments(bundle);
        return accountLoginFragment;
    }

    /**
     * Pre-fills from the most recently stored user, with the cursor at the end of each field. If
     * the username passes HuoPhoneUtil.isChinaPhoneLegal, the password on that user record is
     * used. Otherwise the password is looked up by username in the DAO and kept in mlastPwd. With
     * no stored user, or an empty username, only the clear control is updated from the field's
     * current text.
     */
    private void initData() {
        Context context = Utils.getApp();
        UserInfo lastUser = UserLoginInfoDao.getInstance(context).getLastUser();
        if (lastUser != null && !TextUtils.isEmpty(lastUser.username)) {
            ed_acc_input.updateCleanable(lastUser.username.length(),false);
            ed_acc_input.setText(lastUser.username);
            ed_acc_input.setSelection(ed_acc_input.getText().length());
            if (HuoPhoneUtil.isChinaPhoneLegal(lastUser.username)) {
                editText_acc_pwd.setText(lastUser.password);
                editText_acc_pwd.setSelection(editText_acc_pwd.getText().length());
            } else {

                mlastPwd = UserLoginInfoDao.getInstance(context).getPassword(lastUser.username);

                editText_acc_pwd.setText(mlastPwd);
                editText_acc_pwd.setSelection(editText_acc_pwd.getText().length());
            }
        }else{

            ed_acc_input.updateCleanable(ed_acc_input.getText().length(),true);
        }
    }

    /**
     * Needs view to be inflated first. The code row is hidden in both modes. In login mode the
     * submit button's label changes and frame_layout is shown.
     */
    private void initview() {
        llcode = view.findViewById(RUtils.id(getContext(), "ll_get_code"));
        llcode.setVisibility(View.GONE);

        ed_acc_input = view.findViewById(RUtils.id(getContext(), "dittext_account_input"));
        ed_acc_input.setInputType(7);
        editText_acc_pwd = view.findViewById(RUtils.id(getContext(), "edittext_account_pwd"));
        btn_forget = view.findViewById(RUtils.id(getContext(), "btn_forget"));
        tv_agreement = view.findViewById(RUtils.id(getContext(), "tv_agreement"));
        btn_quick = view.findViewById(RUtils.id(getContext(), "btn_quick"));
        btn_account_register = view.findViewById(RUtils.id(getContext(), "btn_account_register"));
        if (isLogin) {
            btn_account_register.setText("登录");
            view.findViewById(RUtils.id(getContext(), "frame_layout")).setVisibility(View.VISIBLE);
        }
        tv_agreement.setOnClickListener(AccountRegisterFragment.this);
        btn_forget.setOnClickListener(this);
        btn_quick.setOnClickListener(this);
        btn_account_register.setOnClickListener(this);

        // Underline is turned on at press and toggled by XOR at release or cancel; returning false
        // lets the click still fire.
        tv_agreement.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tv_agreement.setTextColor(Color.parseColor("#836026"));
                    tv_agreement.setPaintFlags(tv_agreement.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    tv_agreement.setTextColor(Color.parseColor("#836026"));
                    tv_agreement.setPaintFlags(tv_agreement.getPaintFlags() ^ Paint.UNDERLINE_TEXT_FLAG);
                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v == btn_forget) {
            if(accountRegisterListener != null){

                accountRegisterListener.onAccountForgetPAWListener();
            }
        } else if (v == btn_account_register) {
            String accountInput = ed_acc_input.getText().toString().trim();
            String pswInput = editText_acc_pwd.getText().toString().trim();

            // The whole account must be 6 to 20 letters, digits or underscores. For example,
            // "user_01" passes, while "ab12" (4 characters) and "a-b-c" fail. The password is
            // passed on unchecked and may be empty.
            Pattern acc_pattern = Pattern.compile("^[a-zA-Z0-9_]{6,20}$");
            Matcher acc_matcher = acc_pattern.matcher(accountInput);

            if (!acc_matcher.find()) {
                Toast.makeText(getContext(), "请输入6-20位的英文字符或数字作为帐号", Toast.LENGTH_LONG).show();
                return;
            }else{

                // Only the two-argument login callback is called in this class; the variant that
                // takes a code is not reached from here.
                if(isLogin){
                    if (accountRegisterListener != null){
                        accountRegisterListener.onLoginAccountListener(accountInput,pswInput);
                    }
                }else{

                    if (accountRegisterListener != null){
                        accountRegisterListener.onRegAccountListener(accountInput,pswInput);
                    }
                }
            }

        } else if (v == btn_quick) {
            if(accountRegisterListener != null){

                accountRegisterListener.onAccountQuickListener();
            }
        } else if (v == tv_agreement) {
            if(accountRegisterListener != null){

                accountRegisterListener.onAccountAgreementListener();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating, reading isLogin and filling the fields happen only on the first call; later
        // calls return the same view, so the fields keep what the user typed.
        if (view == null) {
            view = inflater.inflate(RUtils.layout(getContext(), "zenrotor_fragment_account_register"), container, false);
            isLogin = getArguments().getBoolean("isLogin");
            initview();
            initData();
        }
        return view;
    }

    public void setAccountRegisterListener(AccountRegisterGlobalListener loginGlobalListener) {
        this.accountRegisterListener = loginGlobalListener;
    }

    /**
     * Implemented by the host to receive each action from onClick: login or register with the
     * trimmed inputs, or the forget-password, quick-register and agreement taps.
     */
    public interface AccountRegisterGlobalListener {
        /**
         * 登录
         */
        void onLoginAccountListener(String account, String password);
        /**
         * 注册
         */
        void onRegAccountListener(String account, String password);
        /**
         * 忘记密码
         */
        void onAccountForgetPAWListener();
        /**
         * 快速注册
         */
        void onAccountQuickListener();
        /**
         * 使用协议
         */
        void onAccountAgreementListener();

        /**
         * 填写手机信息后登录
         */
        void onLoginAccountListener(String account, String password,String vcode);
    }
}
