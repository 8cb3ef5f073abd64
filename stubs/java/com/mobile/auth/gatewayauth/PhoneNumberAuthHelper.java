// Stand-in for the one-click phone login SDK: hands the listener a token for this phone's own number (no auth page).
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.model.TokenRet;

/**
 * getLoginToken answers on the main thread: code "600000" with a token for the SIM's own number
 * (the number itself, which the server stand-in's aliyunLogin logs in), or "600002" when the
 * number can't be read (no permission, no SIM).
 */
public class PhoneNumberAuthHelper {
    public static final String CODE_TOKEN_SUCCESS = "600000";
    public static final String CODE_NO_NUMBER = "600002";

    private static PhoneNumberAuthHelper instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Reporter reporter = new Reporter();
    private TokenResultListener listener;
    private String sdkInfo;
    private AuthRegisterXmlConfig xmlConfig;
    private AuthUIConfig uiConfig;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    /**
     * Empty here because no auth page is ever shown, unlike the real SDK, which closes its auth
     * page.
     */
    public void quitLoginPage() {
    }

    /**
     * timeoutMs is ignored, so no timeout failure ever comes, unlike the real SDK.
     */
    public void getLoginToken(Context context, int timeoutMs) {
        String number = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            number = tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            // no permission to read the number
        }
        final TokenRet ret = TextUtils.isEmpty(number)
                ? new TokenRet(CODE_NO_NUMBER, "无法获取本机号码", null)
                : new TokenRet(CODE_TOKEN_SUCCESS, "获取token成功", number.replace("+86", ""));
        main.post(new Runnable() {
            @Override
            public void run() {
                TokenResultListener l = listener;
                if (l == null) {
                    return;
                }
                if (CODE_TOKEN_SUCCESS.equals(ret.getCode())) {
                    l.onTokenSuccess(ret.toJson());
                } else {
                    l.onTokenFailed(ret.toJson());
                }
            }
        });
    }

    /** Logging switch of the SDK. */
    public static class Reporter {
        boolean loggerEnable;

        public void setLoggerEnable(boolean enable) {
            loggerEnable = enable;
        }
    }
}
