package com.lshy.sdk;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.LoginErrorMsg;
import com.zenrotor.gamesdk.model.LogincallBack;
import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;

import org.cocos2dx.javascript.AppManager;
import org.json.JSONObject;

/**
 * The game's glue to the login and payment SDK: AppManager's requests go to InnerSdkManager, and
 * every result comes back through AppManager's on*Callback methods.
 */
public class YLSdkManager {

    private static YLSdkManager mInstance = null;

    private Activity mActivity;

    public static YLSdkManager getInstance() {
        if (mInstance == null) {
            mInstance = new YLSdkManager();
        }
        return mInstance;
    }

    public void init(Activity activity) {
        mActivity = activity;
        InnerSdkManager.getInstance().setLoginListener(new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack callBack) {
                AppManager.getInstance().onLoginCallback("Success", callBack.mem_id, callBack.cp_user_token, "登录成功");
            }

            @Override
            public void loginError(LoginErrorMsg errorMsg) {
                AppManager.getInstance().onLoginCallback("Fail", "", "", errorMsg.msg);
            }
        });
        InnerSdkManager.getInstance().setLogoutListener(new OnLogoutListener() {
            @Override
            public void logoutSuccess(int type, String code, String msg) {
                AppManager.getInstance().onLogoutCallback("Success", msg);
            }

            @Override
            public void logoutError(int type, String code, String msg) {
                AppManager.getInstance().onLogoutCallback("Fail", msg);
            }
        });
    }

    public void initSdk() {
        InnerSdkManager.getInstance().initSdk(mActivity, new OnInitSdkListener() {
            @Override
            public void initSuccess(String code, String msg) {
                AppManager.getInstance().onInitSdkCallback("Success", msg);
            }

            @Override
            public void initError(String code, String msg) {
                AppManager.getInstance().onInitSdkCallback("Fail", msg);
            }
        });
    }

    public void login() {
        InnerSdkManager.getInstance().openMasterActivity();
    }

    public void logout() {
        InnerSdkManager.getInstance().logoutAccount();
    }

    public void showFloatView() {
        InnerSdkManager.getInstance().showToolBar();
    }

    public void pay(JSONObject obj) {
        CustomPayParam param;
        try {
            param = new Gson().fromJson(obj.toString(), CustomPayParam.class);
        } catch (JsonSyntaxException e) {
            AppManager.getInstance().onPayCallback("Fail", "参数有误");
            return;
        }
        InnerSdkManager.getInstance().pay(param, new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo info) {
                AppManager.getInstance().onPayCallback("Success", info.msg);
            }

            @Override
            public void paymentError(PaymentErrorMsg errorMsg) {
                AppManager.getInstance().onPayCallback("Fail", errorMsg.msg);
            }
        });
    }

    public void onDestroy() {
        InnerSdkManager.getInstance().recycle();
    }
}
