/*
 * Bridges the Cocos JavaScript layer and the game and ad SDKs through one shared instance. Script
 * calls reach the static jsCallMethod, which posts a flag and an argument to a Handler that init
 * creates. The handler runs each action by flag. SDK results return through the on*Callback
 * methods, which wrap them in JSON and send them to the script on the GL thread as cc.onAppEvent
 * calls. init must run before any script call, because both the handler and the activity are set
 * there.
 */
package org.cocos2dx.javascript;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.lshy.sdk.AdSdk;
import com.lshy.sdk.YLSdkManager;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AppManager {

    /**
     * Set by init. getPackageInfo, copyToClipboard and callJsMethod read it, so they need init to
     * have run first.
     */
    private AppActivity mActivity = null;

    /**
     * Created in init. jsCallMethod dereferences it, so a script call made before init throws
     * NullPointerException.
     */
    private Handler handler= null;

    private static AppManager mInstance = null;

    /**
     * Creates the instance on first use. Static entry points go through it, so they share the same
     * activity and handler.
     */
    public static AppManager getInstance() {
        if(mInstance == null) {
            mInstance = new AppManager();
        }
        return mInstance;
    }

    /**
     * Returns a JSON string of fixed boot settings plus the package name, versionCode and
     * versionName read from PackageManager. Before init, the activity is null and this throws.
     */
    public static String getPackageInfo() throws Exception {
        AppActivity activity = AppManager.getInstance().mActivity;
        String packageName = activity.getPackageName();
        PackageInfo info = activity.getPackageManager().getPackageInfo(packageName,0);
        JSONObject o = new JSONObject();
        o.put("bootConfigUrl", "https://203.0.113.10:2001/version");
        o.put("bootConfigName","bootcfg_tap");
        o.put("envId", 5);
        o.put("channelName", "ylkb");
        o.put("packageName",packageName);
        o.put("prePackageName","com.valrarex.yzyxtls.hykb");
        o.put("versionCode", info.versionCode);
        o.put("versionName", info.versionName);

        return o.toString();
    }

    public void onDestroy(){
        YLSdkManager.getInstance().onDestroy();
    }

    /**
     * Only queues a message, so the action runs later on the handler's thread rather than on the
     * caller's thread.
     */
    public static void jsCallMethod(String flag,String arg) {
        Log.e("=======","AppManager.jsCallMethod("+flag+", "+arg+")");
        Message m = Message.obtain();
        Bundle data = new Bundle();
        data.putString("flag",flag);
        data.putString("arg",arg);
        m.setData(data);
        AppManager.getInstance().handler.sendMessage(m);
    }

    /**
     * The one-argument Handler constructor binds to the calling thread's Looper, so this must be
     * called on a thread that has one, normally the UI thread.
     */
    public void init(AppActivity activity) {
        mActivity = activity;

        YLSdkManager.getInstance().init(mActivity);

        AdSdk.getInstance().init(mActivity);

        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                String flag = msg.getData().getString("flag");
                String arg = msg.getData().getString("arg");
                // An unknown flag matches no case and does nothing, yet the message is still
                // reported as handled.
                switch (flag) {
                    case "initSdk":
                        AppManager.getInstance().initSdk();
                        break;
                    case "initAdSdk":
                        AppManager.getInstance().initAdSdk();
                        break;
                    case "login":
                        AppManager.getInstance().login();
                        break;
                    case "logout":
                        AppManager.getInstance().logout();
                        break;
                    case "showAd":
                        AppManager.getInstance().showAd();
                        break;
                    case "showFloatView":
                        AppManager.getInstance().showFloatView();
                        break;
                    case "copyToClipBoard":
                        AppManager.getInstance().copyToClipboard(arg);
                        break;
                    case "pay":
                        AppManager.getInstance().pay(arg);
                        break;
                    case "openUrl":
                        AppManager.getInstance().openUrl(arg);
                        break;
                }
                return true;
            }
        });

    }

    private void initSdk() {
        YLSdkManager.getInstance().initSdk();
    }

    private void initAdSdk() {
        AdSdk.getInstance().initSdk();
    }

    private void login() {
        YLSdkManager.getInstance().login();
    }

    private void logout() {
        YLSdkManager.getInstance().logout();
    }

    private void showAd() {
        AdSdk.getInstance().showAd();
    }

    private void showFloatView() {
        YLSdkManager.getInstance().showFloatView();
    }

    private void copyToClipboard(String arg) {
        ClipboardManager clipboard = (ClipboardManager)AppManager.getInstance().mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // If no clipboard service is returned, the text is not copied and no error is raised.
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("text",arg);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * arg must be a JSON object string. If parsing fails, the script gets a Fail result through
     * the pay event instead of an SDK call.
     */
    private void pay(String arg) {
        try {
            JSONObject obj = new JSONObject(arg);
            YLSdkManager.getInstance().pay(obj);
        } catch (JSONException e) {
            onPayCallback("Fail", "参数有误");
        }
    }

    private void openUrl(String arg) {
        // The string is used as the view URI without checks, and the system chooses what handles
        // it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(arg));
        ActivityUtils.startActivity(intent);
    }

    /**
     * Script evaluation must happen on the GL thread, so the call is posted there. Backslashes are
     * doubled before quotes are escaped, so the backslashes added for quotes are not doubled
     * again.
     */
    private void callJsMethod(final String eventName, final String dataStr) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // escape so the data stays inside the single-quoted JS string literal
                String escapedData = dataStr.replace("\\", "\\\\").replace("'", "\\'");
                // For example, eventName pay with data {"m":"it's"} becomes cc.onAppEvent('pay',
                // '{"m":"it\'s"}').
                String script = "cc.onAppEvent(" +
                        "'" + eventName + "', " +
                        "'" + escapedData + "')";
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    /**
     * The SDK reports its outcome here, and it goes to the script as the initSdk event with
     * {"result","msg"}. If building the JSON fails, the error is printed and no event is sent.
     */
    public void onInitSdkCallback(String result, String msg) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("result",result);
            jo.put("msg",msg);
            callJsMethod("initSdk",jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onInitAdSdkCallback(String result, String msg) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("result",result);
            jo.put("msg",msg);
            callJsMethod("initAdSdk",jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The event name is sdkLogin, not login. The member id and token are nested under data, as
     * {"result":..,"msg":..,"data":{"mem_id":..,"user_token":..}}.
     */
    public void onLoginCallback(String result, String memberId, String token, String msg) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("result",result);
            jo.put("msg",msg);
            JSONObject data = new JSONObject();
            data.put("mem_id", memberId);
            data.put("user_token", token);
            jo.put("data",data);
            callJsMethod("sdkLogin",jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The event name is sdkLogout, not logout.
     */
    public void onLogoutCallback(String result, String msg) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("result",result);
            jo.put("msg",msg);
            callJsMethod("sdkLogout",jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onShowAdCallback(String result, String msg) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("result",result);
            jo.put("msg",msg);
            callJsMethod("showAd",jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Also called by pay itself when its argument is not valid JSON.
     */
    public void onPayCallback(String result, String msg) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("result",result);
            jo.put("msg",msg);
            callJsMethod("pay",jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
