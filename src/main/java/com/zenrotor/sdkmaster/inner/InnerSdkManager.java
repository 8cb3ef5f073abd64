/*
 * Central singleton that drives the SDK's life cycle for a host game: initialization, login, role
 * upload, payment, logout, self-update and the floating user-center ball. initSdk stores the host
 * Activity and init listener, runs native setup through startNativeSdk, then requestStartUp reads
 * the startup response and either reports success, reloads the native config and runs once more,
 * or shows an update dialog whose download and install steps travel as mainHandler messages. A
 * login result flows onLoginSuccessUser → handleAuthThenLogin → loginWithUser → reportLogin, which
 * reports to the enabled trackers and waits for an anti check before calling the login listener.
 * Payment flows pay → startPay → preorder → requestPayPage → optional coupon lookup → openPayPage.
 * Most listener callbacks and UI launches are posted to the main thread through runMainThread, and
 * shared state such as the current user, the init flags and the tracker switches lives in this one
 * instance.
 */
package com.zenrotor.sdkmaster.inner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.baidu.mobads.action.BaiduAction;
import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.applog.game.WhalerGameHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.game.sdk.SdkNativeApi;
import com.game.sdk.SdkNativeConstant;
import com.game.sdk.db.UserTokenStore;
import com.game.sdk.db.impl.UserLoginInfoDao;
import com.game.sdk.so.NativeCallback;
import com.game.sdk.so.NativeKeys;
import com.game.sdk.so.SdkNative;
import com.google.gson.JsonSyntaxException;
import com.zenrotor.gamesdk.GameManager;
import com.zenrotor.gamesdk.GameState;
import com.zenrotor.gamesdk.HuoApplication;
import com.zenrotor.gamesdk.listener.OnCheckUserOrderListener;
import com.zenrotor.gamesdk.listener.OnDialogListener;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.listener.SubmitRoleInfoCallBack;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.LoginErrorMsg;
import com.zenrotor.gamesdk.model.LogincallBack;
import com.zenrotor.gamesdk.model.PangolinSDKVideo;
import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.google.gson.Gson;
import com.zenrotor.sdkjar.util.SdkDialogUtil;
import com.zenrotor.sdkjar.util.local.LocalDataManager;
import com.zenrotor.sdkmaster.GROMore.RewardVideoActivity;
import com.zenrotor.sdkmaster.SdkConfig;
import com.zenrotor.sdkmaster.event.EventTracker;
import com.zenrotor.sdkmaster.event.LogoutEvent;
import com.zenrotor.sdkmaster.event.ReloadEvent;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.LogServerCallback;
import com.zenrotor.sdkmaster.https.NetworkApi;
import com.zenrotor.sdkmaster.model.FloatInfo;
import com.zenrotor.sdkmaster.model.ZenroTorStartUp;
import com.zenrotor.sdkmaster.model.InnerAuthInfo;
import com.zenrotor.sdkmaster.model.JuanDetails;
import com.zenrotor.sdkmaster.model.JuanList;
import com.zenrotor.sdkmaster.model.Mem;
import com.zenrotor.sdkmaster.model.Notice;
import com.zenrotor.sdkmaster.model.Order;
import com.zenrotor.sdkmaster.model.OrderInfo;
import com.zenrotor.sdkmaster.model.PayPageResultBean;
import com.zenrotor.sdkmaster.model.QueryOrder;
import com.zenrotor.sdkmaster.model.QueryOrderInfo;
import com.zenrotor.sdkmaster.model.Sms;
import com.zenrotor.sdkmaster.model.UpInfo;
import com.zenrotor.sdkmaster.model.User;
import com.zenrotor.sdkmaster.ui.activity.FloatMenuWebActivity;
import com.zenrotor.sdkmaster.ui.activity.MasterActivity;
import com.zenrotor.sdkmaster.ui.activity.SelectShareTypeActivity;
import com.zenrotor.sdkmaster.ui.view.ToolBar;
import com.zenrotor.sdkmaster.utils.DialogSDKUpdateUtil;
import com.zenrotor.sdkmaster.utils.Logger;
import com.zenrotor.sdkmaster.utils.MiitHelper;
import com.zenrotor.sdkmaster.utils.PhoneInfoMap;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 外挂管理
 */
public class InnerSdkManager implements ToolBar.OnToolBarUserCenterListener {


    /**
     * Set through setAutoCheck; openMasterActivity returns at once while it is false, before any
     * init or throttle check.
     */
    boolean checkingEnabled = true; // 为 false 时不打开登录页面


    /**
     * 显示框样式
     */
    public static final int TOOLBAR_TYPE_USER = 1;
    /**
     * These are the view styles a ToolBar can be built with; showToolBar always builds the
     * user-center style.
     */
    public static final int TOOLBAR_TYPE_CP = 2;
    public static final int TOOLBAR_TYPE_OTHER = 3;

    private static boolean updateFlag = false;
    /**
     * Static time of the last openMasterActivity attempt. A call within 300 ms of it is refused
     * and still moves the time forward, so steady tapping keeps being refused until a 300 ms gap.
     */
    private static long lastOperateTime;
    /**
     * Static time of the last startPay attempt, with the same 300 ms refusal rule as
     * lastOperateTime.
     */
    private static long lastPayTime;
    private static boolean payInProgress;


    /**
     * The floating ball. showToolBar replaces it and clearToolBar recycles it, so it is null
     * whenever no ball is shown.
     */
    private ToolBar toolBar;
    /**
     * Set by initSdk; notifyInitSuccess and notifyInitError call it without a null check, so
     * initSdk must come first.
     */
    private OnInitSdkListener initListener;
    /**
     * notifyLoginError and the delayed success call in reportLogin use it without a null check, so
     * it must be set before any login flow ends.
     */
    private OnLoginListener loginListener;
    /**
     * notifyLogoutSuccess and notifyLogoutError do nothing when this is null.
     */
    private OnLogoutListener logoutListener;
    /**
     * Replaced on every pay call; success and error reports are dropped while it is null.
     */
    private OnPaymentListener payListener;
    /**
     * Filled from the logged-in User in onLoginSuccessUser.
     */
    private FloatInfo floatInfo;
    private Notice notice;
    /**
     * Saved with memId and token in UserLoginInfoDao when a login carries a non-empty CP user id.
     */
    String cpUserId;// CP体系下的用户id
    private String memId;
    private String sdkUserId;
    /**
     * Copied into LogincallBack.ddm at login and into the role in uploadRoleInfo;
     * notifyLogoutSuccess sets it back to null.
     */
    private String ddmCode;//渠道号
    private String sdkVersion = "1.0.7";//版本号
    /**
     * Host Activity, set by initSdk and also by initAppLog. checkInitialized throws while it is
     * null, and most page launches start from it.
     */
    private Activity activity;
    private boolean loggedIn = false;// 用户是否已经登录成功

    /**
     * notifyInitSuccess and notifyInitError reset it, so a second initSdk is ignored only while a
     * run is in flight and a failed init can be retried.
     */
    private boolean initStarted = false;// 防止重复点击初始化
    private int sdkToggle;//sdk 开关
    /**
     * Copied from hb_time in the startup response.
     */
    public static int heartbeatTime;

    public String extraParams = "";

    /**
     * Message codes for mainHandler: MSG_SHOW_UPDATE comes from requestStartUp, the DOWNLOAD_
     * codes from the download thread.
     */
    public static final int MSG_SHOW_UPDATE = 1001;
    public static final int DOWNLOAD_PROGRESS = 1002;
    public static final int DOWNLOAD_SUCCESS = 1003;
    public static final int DOWNLOAD_FAIL = 1004;
    public static final int DOWNLOAD_TOTAL = 1005;
    public static final int MSG_SET_TIP = 1006;

    /**
     * Bound to the main looper, so every message and every runnable posted through runMainThread
     * runs on the UI thread, and recycle can drop them all in one call.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_UPDATE:
                    // The APK address that requestStartUp put in msg.obj.
                    final String url = (String) msg.obj;
                    // updateTip holds the server's update text from setUpdateTip; when it is empty
                    // a fixed default line is shown instead.
                    if (!TextUtils.isEmpty(updateTip)) {
                        tipText = updateTip;
                    } else {
                        tipText = "修复重要更新，维护游戏稳定！";
                    }
                    DialogSDKUpdateUtil.showDialog(activity, tipText, new DialogSDKUpdateUtil.OnDownListener() {
                        @Override
                        public void down() {
                            // The download only starts when the player taps download in the
                            // dialog.
                            downloadApk(url);
                        }
                    });
                    break;
                case DOWNLOAD_PROGRESS:
                    // The value comes from the shared field written by the download thread, not
                    // from the message, so several queued messages may all show the newest
                    // percent.
                    DialogSDKUpdateUtil.setProgress(downloadProgress);
                    break;
                case DOWNLOAD_SUCCESS:
                    Logger.e("down", "success");
                    DialogSDKUpdateUtil.dismissDialog();
                    // Installation runs from the file the download thread just wrote at
                    // UPDATE_APK_PATH.
                    installUpdateApk(activity);
                    break;
                case DOWNLOAD_FAIL:
                    Logger.e("down", "fail");
                    DialogSDKUpdateUtil.dismissDialog();
                    Toast.makeText(activity, "更新失败，下次更新", Toast.LENGTH_SHORT).show();
                    break;
                case DOWNLOAD_TOTAL:
                    totalSize = msg.arg1;
                    Logger.e("down", "all size:" + totalSize);
                    break;
                case MSG_SET_TIP:
                    // The tip set here is overwritten the next time MSG_SHOW_UPDATE arrives, since
                    // that case always recomputes tipText from updateTip.
                    tipText = (String) msg.obj;
                    break;
            }
        }
    };
    /**
     * True after notifyInitSuccess, false after notifyInitError; openMasterActivity refuses to
     * open while it is false.
     */
    private boolean initDone = false;
    String updateTip;
    private String tipText;
    /**
     * Joined as "user,cred" by setAccountCredentials; getLoginKey falls back to a fixed pair while
     * it is empty.
     */
    String accountKey;
    private String appLogAppId = "";
    /**
     * Set at the end of initAppLog's main-thread task, so AppLog reports asked for before that
     * task runs are skipped by the checks on this flag.
     */
    private boolean appLogInited;
    /**
     * Set inside initTurboAgent's main-thread task, not at the call itself.
     */
    private boolean turboEnabled;
    /**
     * Set synchronously by initBaiduAction; role, login and pay reports check it.
     */
    private boolean baiduEnabled;
    private int retryCount;
    private int retryDelay;
    /**
     * Set by onLoginSuccessUser. selectAccountLogin, submitAuthInfo, handleAuthThenLogin,
     * loginWithUser and reportLogin read it without a null check and so need a prior login;
     * refreshToolBarTips checks for null.
     */
    private User currentUser; // 登录玩家的信息
    private boolean rewardAdShown;
    public boolean floatMenuShown = false;
    private int totalSize = 0;
    /**
     * Percent, 0 to 100, written by the download thread and read by mainHandler.
     */
    private int downloadProgress = 0;

    private int clickCount = 0;

    /**
     * Downloads the update APK on a new thread into UPDATE_APK_PATH and reports progress, success
     * or failure to mainHandler; the dialog and the install run there on the UI thread.
     */
    public void downloadApk(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Declared outside try so finally can close the stream and disconnect on every
                // path.
                HttpURLConnection conn = null;
                FileOutputStream out = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    //连接超时
                    conn.setConnectTimeout(5 * 1000);
                    //读取超时
                    conn.setReadTimeout(5 * 1000);
                    //请求的方式
                    conn.setRequestMethod("GET");
                    //开始连接
                    conn.connect();
                    //获取响应码
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // getContentLength returns -1 when the server sends no length.
                        int contentLength = conn.getContentLength();
                        //得到下载文件的输入流
                        InputStream in = conn.getInputStream();
                        // mkdir creates only the last folder level under external storage.
                        File dir = new File(UPDATE_DIR);
                        if (!dir.exists()) {
                            dir.mkdir();
                        }
                        //获取要保存到本地文件的目标文件
                        File file = new File(UPDATE_APK_PATH);
                        // Any APK left from an earlier download at the same path is overwritten.
                        out = new FileOutputStream(file);

                        byte[] buf = new byte[1024];
                        int len = 0;
                        while (true) {
                            // read returns -1 at the end of the stream, which is what ends the
                            // loop.
                            int size = in.read(buf);
                            len += size;
                            //获取下载进度
                            downloadProgress = (int) (((float) len / contentLength) * 100);
                            mainHandler.sendEmptyMessage(DOWNLOAD_PROGRESS);
                            // The end of the stream counts as success; finally still runs after
                            // this return and closes out a second time, which closeIOQuietly
                            // tolerates.
                            if (size <= 0) {
                                //下载完成
                                mainHandler.sendEmptyMessage(DOWNLOAD_SUCCESS);
                                out.close();
                                in.close();
                                return;
                            }
                            // Only the bytes this read filled are written, so a short last read
                            // writes no stale buffer data.
                            out.write(buf, 0, size);
                        }
                    } else {
                        // Any status other than 200 is reported as failure without writing a file.
                        mainHandler.sendEmptyMessage(DOWNLOAD_FAIL);
                    }
                } catch (Exception e) {
                    // Connect or read timeouts of five seconds, and any IO error, end up here as a
                    // failed download.
                    mainHandler.sendEmptyMessage(DOWNLOAD_FAIL);
                    e.printStackTrace();
                } finally {
                    CloseUtils.closeIOQuietly(out);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }


    /**
     * Only SingletonHolder creates the instance.
     */
    private InnerSdkManager() {

    }


    /**
     * Holder class: the instance is built when getInstance first touches this class, and class
     * initialization makes that happen once across threads.
     */
    public static class SingletonHolder {
        public static final InnerSdkManager instance = new InnerSdkManager();
    }


    public static InnerSdkManager getInstance() {
        return SingletonHolder.instance;
    }

    public int getSdkToggle() {
        return sdkToggle;
    }

    public String getSdkUserId() {
        return sdkUserId;
    }

    public String getCpUserId() {
        return cpUserId;
    }

    /**
     * Only the loggedIn flag is cleared; the stored token is left for logout to handle.
     */
    public void clearLoginState() {
        System.out.println("ddm_demo_sdk 用户取消登录");
        loggedIn = false;
    }


    /**
     * Returns the pair stored by setAccountCredentials, or the fixed default pair when none was
     * set.
     */
    public String getLoginKey() {
        if (!TextUtils.isEmpty(accountKey)) {
            return accountKey;
        }
        return "user,pwd";
    }

    public Notice getNotice() {
        return notice;
    }

    public OnInitSdkListener getInitListener() {
        return initListener;
    }


    public String getUpdateTip() {
        return updateTip;
    }

    public String getDdmCode() {
        return ddmCode;
    }

    /**
     * Needs activity to have been set by initSdk or initAppLog.
     */
    public Context getAppContext() {
        return activity.getApplicationContext();
    }

    public FloatInfo getFloatInfo() {
        return floatInfo;
    }

    /**
     * 分享游戏链接时，加载连接
     *
     * @param msgText
     */
    public void openShareType(final String msgText) {
        // Starts the share chooser from the host Activity on the UI thread, passing the text as
        // the msgText extra.
        runMainThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, SelectShareTypeActivity.class);
                intent.putExtra("msgText", msgText);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 提交角色信息
     *
     * @param data
     */
    public void submitRoleInfo(String data) {
        // Requires a successful init; otherwise a toast is shown and nothing is sent.
        if (!checkInitialized(true)) {
            return;
        }
        if (!NetworkUtils.isConnected()) {
            // 判断网络连接
            Toast.makeText(activity, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // Parses the CP's role JSON, stamps it with play time and uploads it; the role callback
        // and the tracker reports fire only from the server reply.
        Gson gson = new Gson();
        RoleInfo roleInfo = null;
        try {
            roleInfo = gson.fromJson(data, RoleInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Online time is the time since init succeeded: init at 1000 ms and a submit at 61000 ms
        // give 60000 ms.
        roleInfo.setOnlineTime(System.currentTimeMillis() - sdkStartTime);
        // The last submitted role JSON is kept in SdkConfig for other SDK code.
        SdkConfig.roleInfoJson = gson.toJson(roleInfo);
        final RoleInfo finalRole = roleInfo;
        NetworkApi.getInstance().upRole(roleInfo).enqueue(new BaseServerCallback() {
            @Override
            public void onError(int code, String msg) {
                notifySubmitFail(msg);
            }

            @Override
            public void onSuccess(Object data, String msg) {
                notifySubmitSuccess();
                // Event 2 is reported as role creation and event 3 as a level-up; other events
                // reach only the server.
                if (turboEnabled) {
                    if (finalRole.getEvent() == 2) {
                        TurboAgent.onGameCreateRole(finalRole.getRole_name());
                    } else if (finalRole.getEvent() == 3) {
                        TurboAgent.onGameUpgradeRole(finalRole.getRole_level());
                    }
                }
                if (baiduEnabled) {
                    if (finalRole.getEvent() == 2) {
                        // 角色创建成功
                        BaiduAction.logAction("CREATE_ROLE");

                    } else if (finalRole.getEvent() == 3) {
                        // 角色等级升级
                        BaiduAction.logAction("UPGRADE");

                    }
                }
                Log.i("finalRole.getEvent()11", finalRole.getEvent() + "");
            }
        });
    }


    /**
     * Set when init succeeds; submitRoleInfo measures online time from it.
     */
    private long sdkStartTime = 0;
    /**
     * Replaced by each uploadRoleInfo call; notifySubmitSuccess and notifySubmitFail report to it.
     */
    private SubmitRoleInfoCallBack roleSubmitCallback;
    /**
     * A second main-thread handler used only by postRunnable; recycle does not clear its queue.
     */
    private Handler postHandler = new Handler(Looper.getMainLooper());
    /**
     * Set in requestStartUp only on the path without a forced update; checkInitialized(true)
     * demands it.
     */
    boolean initSucceeded = false;

    public void setSdkUserId(String sdkUserId) {
        this.sdkUserId = sdkUserId;
    }


    public void setAutoCheck(boolean autoCheck) {
        this.checkingEnabled = autoCheck;

    }

    public void setDdmCode(String code) {
        this.ddmCode = code;
    }

    public void setCpUserId(String userId) {
        this.cpUserId = userId;
    }

    /**
     * 通知提交角色失败
     *
     * @param msg
     */
    public void notifySubmitFail(final String msg) {
        // No callback registered means the failure is dropped.
        if (null != roleSubmitCallback) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    roleSubmitCallback.submitFail(msg);
                }
            });
        }
    }


    /**
     * Fetches the startup config for this channel and decides how init ends. skipNativeInit is
     * false on the first pass; when the server answers toggle 2 the native config is reloaded and
     * startNativeSdk(true) brings a second pass with skipNativeInit true, so there are at most two
     * startup requests per init.
     */
    private void requestStartUp(final boolean skipNativeInit) {
        int channelId = SdkNative.getChannelId(activity);
        NetworkApi.getInstance().startUp(channelId).enqueue(new BaseServerCallback<ZenroTorStartUp>() {
            @Override
            public void onError(int code, String msg) {
                // The numeric error code is passed on as a string.
                notifyInitError(code + "", msg);
            }

            @Override
            public void onSuccess(ZenroTorStartUp data, String msg) {
                if (null != data) {
                    // Heartbeat, token and oauth list are stored before branching, so they are set
                    // on the toggle-2 pass too.
                    heartbeatTime = data.getHb_time();


                    SdkConfig.userToken = data.getUser_token();
                    SdkConfig.oauthInfoList = data.getOauth_list();
                    UpInfo upInfo = data.getUp_info();
                    // Toggle 2 on the first pass: reload native config and start again instead of
                    // reporting a result now.
                    if (2 == data.getToggle() && !skipNativeInit) {
                        SdkNative.updateConfig(activity);
                        startNativeSdk(true);
                        return;
                    }
                    // No update info, or an up_status other than 1, means no forced update and
                    // init succeeds.
                    if (null == upInfo || 1 != upInfo.getUp_status()) {

                        // 上传本地缓存的错误日志
                        boolean hasErrorLog = LocalDataManager.getInstance().hasErrorLog();
                        LocalDataManager.getInstance().resetErrorLogFlag();
                        if (hasErrorLog) {
                            uploadErrorLog();
                        }

                        // Set before the listener is told, so code run from initSuccess already
                        // passes checkInitialized.
                        initSucceeded = true;
                        notifyInitSuccess(SdkConfig.CODE_SUCCESS, "初始化成功！");
                    } else {
                        // 需要更新
                        if (!TextUtils.isEmpty(upInfo.getUrl())) {
                            String content = upInfo.getContent();
                            setUpdateTip(content);
                            Message updateMsg = mainHandler.obtainMessage();
                            updateMsg.what = MSG_SHOW_UPDATE;
                            updateMsg.obj = upInfo.getUrl();
                            mainHandler.sendMessage(updateMsg);
                        } else {
                            // up_status 1 without a URL leaves nothing to download, so init fails
                            // with code "-1".
                            notifyInitError("-1", "初始化失败");
                        }

                    }
                } else {

                    notifyInitError("-1", "初始化失败");
                }
            }
        });
    }


    /**
     * Reads the cached error log on a worker thread and uploads it when it is not empty.
     */
    private static void uploadErrorLog() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String errorLog = LocalDataManager.getInstance().getErrorLog();
                if (TextUtils.isEmpty(errorLog)) {
                    return;
                }
                // Only a successful upload clears the cache, so a failed upload leaves the log
                // stored.
                NetworkApi.getInstance().uploadErrorLog(errorLog).enqueue(new LogServerCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        LocalDataManager.getInstance().clearErrorLog();
                    }
                });
            }
        }).start();
    }


    public void onVideoAdLoaded(PangolinSDKVideo video) {
        runMainThread(new Runnable() {
            @Override
            public void run() {


            }
        });


    }


    public void setSdkToggle(int sdkToggle) {
        this.sdkToggle = sdkToggle;
    }


    public void setUpdateTip(String updateTip) {
        this.updateTip = updateTip;
    }

    /**
     * Reports the end of the reward video to the analytics helper on the UI thread.
     */
    public void onVideoAdClosed(PangolinSDKVideo video) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                reportRewardAdEnd();
            }
        });

    }

    /**
     * Shared by checkUserOrder and queryPayResult; the caller's callback gets the raw QueryOrder.
     */
    public void queryOrder(String orderId, BaseServerCallback<QueryOrder> callback) {

        NetworkApi.getInstance().queryOrder(orderId).enqueue(callback);
    }


    /**
     * Marks the start of the init event, runs native SDK init, and always goes on to
     * requestStartUp whatever resultCode the native side returns; postResult is passed through as
     * skipNativeInit.
     */
    private void startNativeSdk(final boolean postResult) {
        EventTracker.getInstance().trackStart(EventTracker.EVENT_INIT, null);
        SdkNativeApi.initSdk(activity.getApplicationContext(), 2, postResult, new NativeCallback() {
            @Override
            public void onResult(final int resultCode, final String msg) {
                requestStartUp(postResult);
            }
        });
    }

    public void setAccountCredentials(final String userKey, final String credKey) {
        // For example "alice" and "k1" become "alice,k1".
        accountKey = userKey + "," + credKey;
    }


    /**
     * 登录成功，通知SDK和CP游戏
     */
    private void loginWithUser(final BaseServerCallback callback) {
        // Builds the login result for the CP from the current user, reports it, then hands a JSON
        // of mem id and token with the caller's callback to EventTracker.
        LogincallBack loginBack = new LogincallBack(currentUser.mem_id, currentUser.uid, currentUser.cp_user_token);
        loginBack.ddm = getInstance().getDdmCode();
        loginBack.uuid = currentUser.uuid;

        memId = currentUser.mem_id;
        InnerAuthInfo authInfo = currentUser.auth_info;
        if (null != authInfo) {
            // Only auth status 2 counts as authenticated; the name, id number and birthday are
            // copied whatever the status.
            loginBack.authInfo.isAuthentication = authInfo.getStatus() == 2;
            loginBack.authInfo.realname = currentUser.auth_info.getRealName();
            loginBack.authInfo.idNumber = currentUser.auth_info.getId_card();
            loginBack.authInfo.birthday = currentUser.auth_info.getBirthday();
        }
        reportLogin(loginBack);
        // EventTracker records the login result and passes it on to the caller's callback.
        EventTracker.getInstance().trackResultAndCallback(EventTracker.EVENT_LOGIN, true, new Gson().toJson(new Mem(currentUser.mem_id, currentUser.user_token)), callback);
    }

    /**
     * Runs on the UI thread: starts the online-time clock, clears initStarted, marks initDone and
     * then calls the init listener.
     */
    public void notifyInitSuccess(final String code, final String msg) {
        runMainThread(new Runnable() {
            @Override
            public void run() {

                sdkStartTime = System.currentTimeMillis();
                initStarted = false;
                initDone = true;
                EventTracker.getInstance().trackResult(EventTracker.EVENT_INIT, true, msg);
                initListener.initSuccess(code, msg);
            }
        });
    }


    /**
     * Sends the SMS request and leaves the reply to the caller's callback.
     */
    public void sendSms(Sms sms, BaseServerCallback callback) {
        NetworkApi.getInstance().send(sms).enqueue(callback);
    }


    /**
     * 安装apk
     *
     * @param context
     */
    public static void installUpdateApk(Context context) {
        try {
            File apkFile = new File(UPDATE_APK_PATH);
            Uri apkUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile)
                    : Uri.fromFile(apkFile);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setType("application/vnd.android.package-archive");
            intent.setData(apkUri);
            // setType clears the data and setData clears the type, so only this combined call
            // leaves both URI and MIME type set.
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // NEW_TASK lets a non-Activity context start it; the read grant lets the installer
            // open the content URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Download and install both use this one path on the external storage root.
     */
    private static final String UPDATE_DIR = Environment.getExternalStorageDirectory() + "/updateAPK/";
    private static final String UPDATE_APK_PATH = UPDATE_DIR + "app_sdjtest.apk";


    /**
     * @param callback
     */
    public void requestNewAccount(BaseServerCallback<User> callback) {
        // Asks the server for a new account through reGone and leaves the reply to the caller.
        NetworkApi.getInstance().reGone().enqueue(callback);
    }


    /**
     * 通知注销成功
     *
     * @param callbackCode
     * @param code
     * @param msg
     */
    public void notifyLogoutSuccess(final int callbackCode, final String code, final String msg) {
        if (null != logoutListener) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    // 回调游戏CP
                    clearToolBar();
                    ddmCode = null;
                    AppLog.setUserUniqueID(null);
                    logoutListener.logoutSuccess(callbackCode, code, msg);
                    // Code 2 means the player is sent back to the login page; codes 1 and 3 only
                    // notify the CP.
                    if (callbackCode == 2) {
                        Intent intent = new Intent(activity, MasterActivity.class);
                        intent.setAction("com.privovo.hs.login");
                        intent.putExtra("com.privovo.hs.logout", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        clearToolBar();
                    }
                }
            });
        }
    }


    /**
     * Fetches the unread count used for the ball's message dot.
     */
    private void requestUnread(String uuid, BaseServerCallback callback) {
        NetworkApi.getInstance().get_unread(uuid).enqueue(callback);
    }


    // SDK 内部管理

    /**
     * 设置公告内容
     *
     * @param notice
     */
    public void setNotice(Notice notice) {
        // Set from the User at login.
        this.notice = notice;
    }


    public void setFloatInfo(FloatInfo floatInfo) {
        this.floatInfo = floatInfo;
    }


    /**
     * Initializes AppLog on the UI thread and, when HumeSDK reports a channel, builds the native
     * agent string from the game id and that channel; it also stores the host Activity.
     */
    public void initAppLog(final Activity gameActivity, final String appId, final String channel, final boolean logEnable) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                activity = gameActivity;
                appLogAppId = appId;
                InitConfig config = new InitConfig(appId, channel);
                config.setUriConfig(0);
                config.setEnablePlay(true);
                config.setAbEnable(true);
                config.setAutoStart(true);
                config.setImeiEnable(false);
                config.setAutoTrackEnabled(true);
                config.setLogEnable(logEnable);
                AppLog.setEncryptAndCompress(true);
                AppLog.init(activity, config);
                String humeChannel = HumeSDK.getChannel(gameActivity);
                String humeVersion = HumeSDK.getVersion();
                if (humeChannel != null && !humeChannel.isEmpty()) {
                    String gameId = SdkNative.getConfigValue(gameActivity, NativeKeys.GAME_ID);
                    SdkNativeConstant.channel = humeChannel;
                    // No configured game id falls back to "6000": channel "c1" then gives the
                    // prefix followed by "6000c1".
                    if (gameId.isEmpty()) {
                        gameId = "6000";
                    }
                    SdkNativeConstant.agent = "toutiao_" + gameId + humeChannel;
                    Log.i("game_id game_id = ", gameId);
                    Log.i("SdkNativeHS_AGENT = ", SdkNativeConstant.agent);
                    Log.i("hume_channel = ", humeChannel);
                    Log.i("hume_version = ", humeVersion);
                }
                // Only from here do the AppLog reports in this class run.
                appLogInited = true;
            }
        });
    }


    /**
     * Starts BaiduAction with log output on and marks it enabled at once; role, login and purchase
     * events are reported to it from then on.
     */
    public void initBaiduAction(Context context, long userActionSetId, String appSecretKey) {
        BaiduAction.setPrintLog(true);
        BaiduAction.init(context, userActionSetId, appSecretKey);
        BaiduAction.setActivateInterval(context, 7);
        BaiduAction.setPrivacyStatus(1);
        baiduEnabled = true;
        runMainThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }


    /**
     * Starts TurboAgent on the UI thread with an OAID supplier that reads HuoApplication at call
     * time, so an id that fetchDeviceIds delivers later is still seen.
     */
    public void initTurboAgent(final Activity gameActivity, final String appId, final String appName, final String channel) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                TurboAgent.init(TurboConfig.TurboConfigBuilder.create(gameActivity).setAppId(appId).setAppName(appName)
                        .setAppChannel(channel).setOAIDProxy(new OAIDProxy() {
                            @Override
                            public String getOAID() {
                                return HuoApplication.getOaid();
                            }
                        }).setEnableDebug(true).build());
                Log.i("TurboAgent initsdk", HuoApplication.getOaid());
                turboEnabled = true;
            }
        });
    }


    /**
     * The video page is started for result with request code 100, so its result returns to the
     * host Activity.
     */
    public void showRewardVideo(final PangolinSDKVideo video) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, RewardVideoActivity.class);
                intent.putExtra("extra", video.getExtra());
                activity.startActivityForResult(intent, 100);
            }
        });
    }


    /**
     * Header info sent before AppLog is initialized is dropped.
     */
    public void setAppLogHeaderInfo(HashMap<String, Object> headerInfo) {
        if (appLogInited) {
            AppLog.setHeaderInfo(headerInfo);
        }
    }


    /**
     * Device ids are requested before the duplicate check, so every call asks again; the rest runs
     * once per init attempt and ends in prepareSdk.
     */
    public void initSdk(Activity activity, OnInitSdkListener listener) {
        fetchDeviceIds(activity);
        Log.i("print", "InnerSdkManager initsdk");
        if (initStarted) {
            System.out.println("ddm_demo_sdk 已在初始化防止重复调用");
            return;
        }
        initStarted = true;
        this.activity = activity;
        initListener = listener;
        if (turboEnabled) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    // TurboAgent is told of activation only when initTurboAgent already ran and
                    // set the flag.
                    TurboAgent.onAppActive();
                }
            });
        }
        PhoneInfoMap.getInstance().getPhoneInfo();
        prepareSdk();
    }


    /**
     * Runs the task on the main thread through a handler separate from mainHandler.
     */
    public void postRunnable(Runnable r) {
        postHandler.post(r);
    }


    /**
     * Throws while no Activity is stored; with requireSuccess, a failed or unfinished init shows a
     * toast and returns false.
     */
    private boolean checkInitialized(boolean requireSuccess) {
        Activity current = this.activity;
        if (current == null) {
            throw new RuntimeException("请在调用initSdk方法后调用此方法！");
        }
        if (requireSuccess && !initSucceeded) {
            Toast.makeText(current, "初始化失败，请重新打开应用", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * Checks an order and answers the listener directly from the network callback: status "2"
     * yields a filled QueryOrderInfo, any other status, a null order or a request error yields
     * paymentError with -1.
     */
    public void checkUserOrder(String orderId, final OnCheckUserOrderListener listener) {
        getInstance().queryOrder(orderId, new BaseServerCallback<QueryOrder>() {
            @Override
            protected void onError(int code, String msg) {
                listener.paymentError("支付失败", -1);
            }

            @Override
            public void onSuccess(QueryOrder order, String msg) {
                if (order != null) {
                    if ("2".equals(order.getStatus())) {
                        QueryOrderInfo info = new QueryOrderInfo();
                        String memIdValue = order.getMem_id();
                        String mgMemId = order.getMg_mem_id();
                        info.setRole_id(order.getRole_id());
                        info.setRole_name(order.getRole_name());
                        // The listener's uuid carries the order's mem_id, and its mem_id carries
                        // mg_mem_id.
                        info.setUuid(memIdValue);
                        info.setMem_id(mgMemId);
                        info.setOrderId(order.getOrderId());
                        info.setCp_order_id(order.getCp_order_id());
                        info.setStatus(order.getStatus());
                        info.setProductId(order.getProductId());
                        info.setProductName(order.getProductName());
                        info.setRealAmount(order.getRealAmount());
                        listener.paymentSuccess(info);
                    } else {
                        listener.paymentError("支付失败", -1);
                    }
                } else {
                    listener.paymentError("支付失败", -1);
                }
            }
        });
    }


    /**
     * Resolves a finished payment page: status "2" reports success with a message chosen by
     * cpStatus, anything else reports errorMsg. The context must be an Activity, and it is
     * finished on every path.
     */
    public void queryPayResult(final Context context, final String orderId, final float amount, final String errorMsg) {
        getInstance().queryOrder(orderId, new BaseServerCallback<QueryOrder>() {
            @Override
            public void onSuccess(QueryOrder order, String msg) {
                Log.d("demosdk2", "===============查询支付结果===data=" + order + "==msg==" + msg);
                if (order != null) {
                    if ("2".equals(order.getStatus())) {
                        if ("2".equals(order.getCpStatus())) {
                            InnerSdkManager.getInstance().reportPaySuccess("支付成功", amount, order, orderId);
                        } else {
                            InnerSdkManager.getInstance().reportPaySuccess("支付成功，等待处理", amount, order, orderId);
                        }
                    } else {
                        InnerSdkManager.getInstance().notifyPayError(-1, errorMsg, amount);
                    }
                } else {
                    InnerSdkManager.getInstance().notifyPayError(-1, errorMsg, amount);
                }
                ((Activity) context).finish();
            }

            @Override
            protected void onError(int code, String msg) {
                InnerSdkManager.getInstance().notifyPayError(-1, msg, amount);
                ((Activity) context).finish();
            }
        });
    }


    public void setLoginListener(OnLoginListener listener) {
        this.loginListener = listener;
    }


    /**
     * 接收CP子系统登出事件
     *
     * @param listener
     */
    public void setLogoutListener(OnLogoutListener listener) {
        this.logoutListener = listener;
    }


    /**
     * Keeps the listener, then on the UI thread turns the parameters into JSON for startPay, which
     * parses them back.
     */
    public void pay(final CustomPayParam payParam, OnPaymentListener listener) {
        payListener = listener;
        runMainThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                startPay(activity, gson.toJson(payParam));
            }
        });
    }


    public void startPay(Activity context, String payJson) {
        // For example calls at 0 ms, 200 ms and 450 ms: the second is refused and moves
        // lastPayTime to 200, so the third (250 ms later) is refused too.
        if (System.currentTimeMillis() - lastPayTime <= 300L) {
            lastPayTime = System.currentTimeMillis();
            Toast.makeText(context, "操作太频繁，请稍后再试！", Toast.LENGTH_LONG).show();
            return;
        }
        lastPayTime = System.currentTimeMillis();
        payInProgress = true;
        Gson gson = new Gson();
        CustomPayParam param = null;
        try {
            param = gson.fromJson(payJson, CustomPayParam.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Parameters are checked before init, so a malformed JSON gives a parameter error with
        // amount 0.
        if (!checkPayParams(param)) {
            notifyPayError(-1, "参数错误：" + payJson, 0.0F);
            return;
        }
        if (!checkInitialized(true)) {
            notifyPayError(-1, "支付调用失败", param.getProduct_price());
            return;
        }
        // The order is built after checkPayParams filled the defaults, so currency, description
        // and ext are always set.
        final Order order = new Order();
        order.setCp_order_id(param.getCp_order_id());
        order.setCurrency(param.getCurrency());
        order.setProduct_price(param.getProduct_price());
        order.setProduct_id(param.getProduct_id());
        order.setProduct_name(param.getProduct_name());
        order.setProduct_desc(param.getProduct_desc());
        order.setExt(param.getExt());
        EventTracker.getInstance().trackStart(EventTracker.EVENT_PAY, payJson);
        // The preorder returns an order id and pay token, which requestPayPage uses to fetch the
        // pay page data.
        NetworkApi.getInstance().preorder(order, param.getRole()).enqueue(new BaseServerCallback<OrderInfo>() {
            @Override
            public void onSuccess(OrderInfo info, String msg) {
                requestPayPage(info.getOrder_id(), info.getPay_token(), order.getProduct_price());
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.e("preorder fail code=" + code + " msg=" + msg);
                notifyPayError(code, msg, order.getProduct_price());
            }
        });
    }


    /**
     * Finds the coupon whose id matches cpId and opens the pay page with its title and price; if
     * no entry matches, no page opens.
     */
    private void loadCouponDetails(final int cpId, final PayPageResultBean bean) {
        NetworkApi.getInstance().queryJuanDetails().enqueue(new BaseServerCallback<JuanList>() {
            @Override
            public void onSuccess(JuanList list, String msg) {
                for (JuanDetails details : list.getList()) {
                    if (cpId == details.getId()) {
                        String title = details.getTitle();
                        float price = details.getPrice();
                        openPayPage(activity, bean.getProduct_name(), bean, title, price, cpId);
                    }
                }
            }
        });
    }


    private void requestPayPage(String orderId, String payToken, final float amount) {
        NetworkApi.getInstance().payPage(orderId, payToken).enqueue(new BaseServerCallback<PayPageResultBean>() {
            @Override
            public void onSuccess(PayPageResultBean bean, String msg) {
                // A cp_id of 0 means no coupon: the page opens with title "sdk", price 0 and cp id
                // 0.
                int cpId = bean.getCp_id();
                if (cpId != 0) {
                    loadCouponDetails(cpId, bean);
                } else {
                    openPayPage(activity, bean.getProduct_name(), bean, "sdk", 0.0F, 0);
                }
            }

            @Override
            protected void onError(int code, String msg) {
                LogUtils.e("preorder fail code=" + code + " msg=" + msg);
                notifyPayError(code, msg, amount);
            }
        });
    }


    /**
     * Opens the SDK pay page with the order data and coupon values. It looks at the host
     * Activity's intent, not the given context's, and starts nothing when that intent already
     * carries the pay action.
     */
    private void openPayPage(Context context, String productName, PayPageResultBean bean, String title, float price, int cpId) {
        Intent intent = new Intent(context, MasterActivity.class);
        intent.putExtra("data", bean);
        intent.putExtra("product_name", productName);
        intent.putExtra("title", title);
        intent.putExtra("price", price);
        intent.putExtra("cp_id", cpId);
        intent.setAction("com.privovo.hs.pay");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (activity.getIntent() != null && "com.privovo.hs.pay".equals(activity.getIntent().getAction())) {
            Log.d("demosdk", "============111");
            return;
        }
        Log.d("demosdk", "============222" + intent);
        context.startActivity(intent);
    }


    /**
     * Marks the login event start before sending the request; the caller's callback gets the
     * reply.
     */
    public void login(Mem mem, BaseServerCallback callback) {
        EventTracker.getInstance().trackStart(EventTracker.EVENT_LOGIN, null);
        NetworkApi.getInstance().login(mem).enqueue(callback);
    }


    /**
     * Checks run in this order and the first failure shows a toast and returns false: network,
     * stored token, null param, order id, zero price, product id, product name. Empty currency
     * becomes "CNY", an empty description becomes the product name, and a null ext becomes a
     * single space.
     */
    private boolean checkPayParams(CustomPayParam param) {
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(activity, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!UserTokenStore.hasUserToken()) {
            Toast.makeText(activity, "请先登录！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (param == null) {
            Toast.makeText(activity, "参数错误！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (param.getCp_order_id() == null) {
            Toast.makeText(activity, "订单号不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (param.getProduct_price() == 0.0F) {
            Toast.makeText(activity, "商品价格不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        float productPrice = param.getProduct_price();
        float cents = 100.0F * productPrice;
        if (cents - (int) cents > 0.0F) {
            LogUtils.d("checkPayParams", "价格不合理，多于两位小数,已经去掉");
            param.setProduct_price(productPrice);
        }
        if (param.getProduct_id() == null) {
            Toast.makeText(activity, "商品id不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (param.getProduct_name() == null) {
            Toast.makeText(activity, "商品名称不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(param.getCurrency())) {
            param.setCurrency("CNY");
        }
        if (TextUtils.isEmpty(param.getProduct_desc())) {
            param.setProduct_desc(param.getProduct_name());
        }
        if (param.getExt() == null) {
            param.setExt(" ");
        }
        return true;
    }


    private boolean checkRoleInfo(RoleInfo info) {
        if (info == null) {
            Toast.makeText(activity, "角色信息不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (info.getServer_id() == null) {
            Toast.makeText(activity, "游戏服务器id不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (info.getServer_name() == null) {
            Toast.makeText(activity, "游戏服务器名称不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (info.getRole_id() == null) {
            Toast.makeText(activity, "玩家角色id不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (info.getRole_name() == null) {
            Toast.makeText(activity, "玩家角色名称不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (info.getRole_level() < 0) {
            Toast.makeText(activity, "玩家角色等级不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * Keeps the callback for the submit result, adds the channel code to the role when one is
     * known, and submits on the UI thread.
     */
    public void uploadRoleInfo(final RoleInfo roleInfo, SubmitRoleInfoCallBack callback) {
        this.roleSubmitCallback = callback;
        runMainThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                if (getDdmCode() != null) {
                    roleInfo.setDdm(getDdmCode());
                    submitRoleInfo(gson.toJson(roleInfo));
                } else {
                    submitRoleInfo(gson.toJson(roleInfo));
                }
            }
        });
    }


    /**
     * On the UI thread clears both init flags so init can run again, records the failure, e.g.
     * code "-1" and msg "x" as "code=-1msg=x", and tells the listener.
     */
    public void notifyInitError(final String code, final String msg) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                initStarted = false;
                initDone = false;
                EventTracker.getInstance().trackResult(EventTracker.EVENT_INIT, false, new StringBuffer("code=").append(code).append("msg=").append(msg).toString());
                initListener.initError(code, msg);

            }
        });

    }


    /**
     * 当SDK登录成功时调用
     *
     * @param user
     */
    public void onLoginSuccessUser(String cpUserId, String memId, String token, User user, BaseServerCallback callback) {
        this.currentUser = user;
        //更新token
        UserTokenStore.setUserToken(user.user_token);
        SdkConfig.userToken = user.user_token;


        if (!TextUtils.isEmpty(cpUserId)) {
            // An existing row is deleted and saved again, so each CP user id keeps one row holding
            // the newest mem id and token.
            if (!UserLoginInfoDao.getInstance(Utils.getApp()).hasUser(cpUserId)) {
                UserLoginInfoDao.getInstance(Utils.getApp()).saveUser(cpUserId, memId, token);
            } else {
                UserLoginInfoDao.getInstance(Utils.getApp()).deleteUser(cpUserId);
                UserLoginInfoDao.getInstance(Utils.getApp()).saveUser(cpUserId, memId, token);

            }
        }

        setCpUserId(cpUserId);
        setFloatInfo(user.float_point);
        setNotice(user.notice);

        handleAuthThenLogin(callback);
    }

    /**
     * Switches the current user to another account's mem id and token and runs the same auth
     * check; it needs a prior onLoginSuccessUser.
     */
    public void selectAccountLogin(String memId, String userToken, BaseServerCallback callback) {
        LogUtils.d("selectAccountLogin_before_mem_id", currentUser.mem_id);
        currentUser.mem_id = memId;
        currentUser.user_token = userToken;
        LogUtils.d("selectAccountLogin_after_mem_id", memId);

        UserTokenStore.setUserToken(currentUser.user_token);
        SdkConfig.userToken = currentUser.user_token;
        handleAuthThenLogin(callback);
    }

    private void handleAuthThenLogin(BaseServerCallback callback) {
        // Auth info present, a URL given and status not 2: the real-name page opens and the caller
        // gets success with nulls, but the CP login listener is not called on this branch.
        if (null != currentUser.auth_info && !TextUtils.isEmpty(currentUser.url) && currentUser.auth_info.getStatus() != 2) {
            //实名活动页面
            Intent intent = new Intent(activity, FloatMenuWebActivity.class);
            intent.putExtra("url", currentUser.url);
            intent.putExtra("forbid_back_close", true);
            activity.startActivity(intent);
            callback.onSuccess(null, null);
        } else {
            loginWithUser(callback);
        }
    }

    /**
     * Stores the new auth info and finishes the login with it.
     */
    public void submitAuthInfo(InnerAuthInfo info, BaseServerCallback callback) {
        currentUser.auth_info = info;
        loginWithUser(callback);
    }


    /**
     * Reports the login to the enabled trackers on the UI thread and, in parallel, asks the server
     * for the anti check on the user's uuid. An is_ok of 0 opens the anti page; any other value
     * calls loginSuccess 100 ms later; a failed request or unreadable reply reports error 400
     * without reopening the login page.
     */
    public void reportLogin(final LogincallBack loginBack) {
        loggedIn = false;
        runMainThread(new Runnable() {
            @Override
            public void run() {
                if (appLogInited) {
                    //开启登录成功统计
                    AppLog.setUserUniqueID(loginBack.mem_id);
                    GameReportHelper.onEventRegister("andsdk", true);
                }

                if (turboEnabled) {
                    TurboAgent.onRegister();
                }
                Log.i("1111111111111", "denglu" + loginBack.uuid);
                if (baiduEnabled) {
                    Log.i("baidushangbao", "denglu");
                    // 用户注册成功
                    BaiduAction.logAction("REGISTER");
                }
                // Set once the tracker task runs, whatever the anti check later answers.
                GameState.loggedIn = true;
            }
        });
        NetworkApi.getInstance().checkAnti(currentUser.uuid).enqueue(new BaseServerCallback() {
            @Override
            protected void onError(int code, String msg) {
                Log.i("checkAnti is_ok", "checkAnti onError msg" + msg);
                InnerSdkManager.getInstance().notifyLoginError(false, 400, msg);
            }

            @Override
            public void onSuccess(Object data, String msg) {
                // The reply object is turned back into JSON so its fields can be read by name; a
                // missing msg or is_ok throws JSONException and becomes the error path below.
                String value = new Gson().toJson(data);
                JSONObject jsonObject;

                try {
                    jsonObject = new JSONObject(value);
                    Log.i("checkAnti jsonObject", String.valueOf(jsonObject));
                    Log.i("checkAnti msg", jsonObject.getString("msg"));
                    Log.i("checkAnti msg", "message " + msg);
                    final int isOk = jsonObject.getInt("is_ok");
                    // 通知CP登录成功
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isOk == 0) {
                                InnerSdkManager.getInstance().openAntiPage(activity, sdkUserId);
                            } else {
                                loginListener.loginSuccess(loginBack);
                            }
                        }

                    }, 100);
                    Log.i("checkAnti is_ok", "onSuccess: " + jsonObject.getInt("is_ok"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    InnerSdkManager.getInstance().notifyLoginError(false, 400, "返回数据错误");
                }
            }
        });
    }


    /**
     * Clears the pending-login flag and records the failure at once; on the UI thread it tells the
     * listener and, when autoOpenLogin is true, opens the login page with the logout extra and
     * removes the ball.
     */
    public void notifyLoginError(final boolean autoOpenLogin, final int code, final String msg) {
        GameState.loginPending = false;
        EventTracker.getInstance().trackResult(EventTracker.EVENT_LOGIN, false, new StringBuffer("code=").append(code).append("msg=").append(msg).toString());
        runMainThread(new Runnable() {
            @Override
            public void run() {
                loginListener.loginError(new LoginErrorMsg(code, msg));
                if (autoOpenLogin) {
                    // 打开登录页面
                    Intent intent = new Intent(activity, MasterActivity.class);
                    intent.setAction("com.privovo.hs.login");
                    intent.putExtra("com.privovo.hs.logout", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    clearToolBar();
                }
            }
        });


    }


    /**
     * Marks the login event start before sending the SMS login request; the caller handles the
     * reply.
     */
    public void loginBySms(Sms sms, BaseServerCallback callback) {
        EventTracker.getInstance().trackStart(EventTracker.EVENT_LOGIN, null);
        NetworkApi.getInstance().loginm(sms).enqueue(callback);
    }


    public void showDialog(Activity context, String message, OnDialogListener listener) {
        SdkDialogUtil.showDialog(context, message, listener);
    }

    /**
     * Type 3 only clears the local token and reports success without asking the server; other
     * types call the server logout and, on success, clear the token, close SDK pages, blank the
     * SDK user id and notify the CP.
     */
    public void logout(final int type) {
        this.clearLoginState();
        if (type == 3) {
            UserTokenStore.clearUserToken();
            notifyLogoutSuccess(type, SdkConfig.CODE_SUCCESS, "退出成功");
            return;
        }
        NetworkApi.getInstance().logout().enqueue(new BaseServerCallback<Notice>() {
            @Override
            public void onSuccess(Notice data, String msg) {
                //清除本地缓存
                UserTokenStore.clearUserToken();
                notifyLogout();
                getInstance().setSdkUserId("");

                notifyLogoutSuccess(type, SdkConfig.CODE_SUCCESS, "退出成功");
                EventTracker.getInstance().trackResult(EventTracker.EVENT_LOGOUT, true, null);
            }


            @Override
            public void onError(int code, String msg) {
                notifyLogoutError(type, String.valueOf(code), msg);

                EventTracker.getInstance().trackResult(EventTracker.EVENT_LOGOUT, false, "code=" + code + "_msg=" + msg);
            }
        });
    }


    /**
     * Sends the purchase to every enabled tracker and then the success to the pay listener, each
     * on the UI thread. AppLog and TurboAgent get the amount truncated to whole units, so 6.99 is
     * reported as 6; BaiduAction gets the order's real amount, truncated the same way.
     */
    public void reportPaySuccess(final String message, final float amount, final QueryOrder data, final String orderId) {

        if (appLogInited) {
            final String productName = data.getProductName();
            final String productId = data.getProductId();
            final String payway = data.getPayway();
            data.getRealAmount();
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    //游戏内购买行为 统计
                    GameReportHelper.onEventPurchase("gift", productName, productId, 1, payway, "¥", true, (int) amount);
                }
            });

        }

        if (turboEnabled) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    TurboAgent.onPay((int) amount);
                }
            });
        }
        if (baiduEnabled) {
            runMainThread(new Runnable() {
                @Override
                public void run() {

                    JSONObject jsonObject = new JSONObject();
                    int value = (int) data.getRealAmount();
                    try {
                        jsonObject.put("purchase_money", value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    BaiduAction.logAction("PURCHASE", jsonObject);

                }
            });
        }

        if (null != payListener) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    payListener.paymentSuccess(new PaymentCallbackInfo(message, amount));
                }
            });
        }


    }


    /**
     * Reports a failed payment with its amount on the UI thread, or drops it when no pay listener
     * is set.
     */
    public void notifyPayError(final int code, final String msg, final float amount) {
        if (null != payListener) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    payListener.paymentError(new PaymentErrorMsg(code, msg, amount));

                }
            });
        }
    }


    /**
     * The ball is removed even when the logout failed.
     */
    public void notifyLogoutError(final int callbackCode, final String code, final String msg) {
        if (null != logoutListener) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    clearToolBar();

                    logoutListener.logoutError(callbackCode, code, msg);

                }
            });
        }

    }

    public void setRetryParams(int retryCount, int retryDelayMillis) {
        this.retryCount = retryCount;
        this.retryDelay = retryDelayMillis;
    }

    /**
     * Sends the purchase report and ignores both outcomes.
     */
    public void reportTtPay(String mem_id, String product_id, String payway, float real_amount) {
        NetworkApi.getInstance().ttReport(mem_id, product_id, payway, real_amount).enqueue(new BaseServerCallback() {
            @Override
            protected void onError(int code, String msg) {

            }

            @Override
            public void onSuccess(Object data, String msg) {

            }
        });
    }

    /**
     * Fetches the count used for the ball's coupon dot.
     */
    private void fetchUncoupon(String uuid, BaseServerCallback callback) {
        NetworkApi.getInstance().get_uncoupon(uuid).enqueue(callback);
    }

    /**
     * The ids arrive later through idsUpdater, which stores them in HuoApplication as the OAID.
     */
    private void fetchDeviceIds(Activity context) {
        MiitHelper miitHelper = new MiitHelper(idsUpdater);
        miitHelper.getDeviceIds(context);
    }


    /**
     * Receives the device ids from MiitHelper and stores them for the TurboAgent OAID supplier.
     */
    private MiitHelper.AppIdsUpdater idsUpdater = new MiitHelper.AppIdsUpdater() {

        @Override
        public void OnIdsAvalid(String ids) {
            Log.e("++++++ids: ", ids);
            HuoApplication.setOaid(ids);
        }
    };

    /**
     * Opens the SDK anti page with the given uid 500 ms later from the given context; NEW_TASK
     * allows a non-Activity context.
     */
    public void openAntiPage(final Context context, String uid) {
        final Intent intent = new Intent(context, MasterActivity.class);
        intent.putExtra("uid", uid);
        intent.setAction("com.privovo.hs.anti");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //实名活动页面
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Log.e("float", "show");
                context.startActivity(intent);
            }
        }, 500);

        Log.d("mActivity", "mActivity.getIntent()" + activity.getIntent());
    }


    public void onEvent(String eventName) {

    }

    public void onSdkEvent() {

    }


    /**
     * Shows the ball after a 500 ms delay on the main thread.
     */
    public void showToolBarDelayed() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("float", "show");
                showToolBar();
            }
        }, 500);
    }


    /**
     * Opens the float web pages at their security section.
     */
    public void openSecurityPage() {
        String url = NetworkApi.getInstance().getFloatApi();
        Log.d("点击用户中心", "点击用户中心");
        Intent intent = new Intent(activity, FloatMenuWebActivity.class);
        intent.putExtra("url", url + "#/me/security");
        intent.putExtra("forbid_back_close", true);
        activity.startActivity(intent);
    }

    /**
     * Any ball already shown is recycled first, so only one is on screen; the dots are then
     * refreshed for the current user.
     */
    public void showToolBar() {
        if (null != activity) {
            if (null != toolBar) {
                toolBar.recycle();
                toolBar = null;
            }
            toolBar = new ToolBar(activity, TOOLBAR_TYPE_USER);// 登录成功后，用户中心
            toolBar.setOnToolBarUserCenterListener(this);
            toolBar.show();

            refreshToolBarTips();
        }


    }


    /**
     * Opens the SDK login page once checks pass: auto check on, init finished, no attempt within
     * the last 300 ms, and the host Activity not already launched with the login action.
     */
    public void openMasterActivity() {
        if (!checkingEnabled) {
            return;
        }

        if (!initDone) {
            Toast.makeText(getAppContext(), "初始化尚未完成，请稍后再试！", Toast.LENGTH_LONG).show();
            return;
        }
        runMainThread(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - lastOperateTime <= 300) {
                    lastOperateTime = System.currentTimeMillis();
                    Toast.makeText(activity, "操作太频繁，请稍后再试！", Toast.LENGTH_LONG).show();
                    return;
                }

                lastOperateTime = System.currentTimeMillis();
                Intent intent = new Intent(activity, MasterActivity.class);
                intent.setAction("com.privovo.hs.login");
                intent.putExtra("com.privovo.hs.logout", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (null != activity.getIntent() && "com.privovo.hs.login".equals(activity.getIntent().getAction())) {
                    return;
                }
                activity.startActivity(intent);
            }
        });


    }


    public void refreshToolBarTips() {
        // Before the first login there is no user, and no counts to ask for.
        if (null == currentUser) {
            return;
        }
        // The uuid is read once so both requests ask for the same user even if currentUser changes
        // meanwhile.
        final String uuid = currentUser.uuid;
        getInstance().requestUnread(uuid, new BaseServerCallback() {
            @Override
            protected void onError(int code, String msg) {
                // do nothing
            }

            @Override
            public void onSuccess(Object data, String msg) {
                // The ball may have been removed while the request ran, so it is checked again
                // here.
                if (null != toolBar) {
                    // The count arrives in msg as a decimal string: "3" shows the dot and "0"
                    // hides it.
                    int num = Integer.parseInt(msg);
                    if (num > 0) {
                        toolBar.setWSIMTips(true);

                    } else {
                        toolBar.setWSIMTips(false);

                    }

                }


                // The coupon count is fetched only after the unread request succeeds; an unread
                // error skips it.
                getInstance().fetchUncoupon(uuid, new BaseServerCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        if (null != toolBar) {
                            int coupon = Integer.parseInt(msg);
                            if (coupon > 0) {
                                toolBar.setCpTips(true);

                            } else {
                                toolBar.setCpTips(false);

                            }

                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {

                    }
                });
            }
        });
    }


    /**
     * No callback registered means the success is dropped.
     */
    public void notifySubmitSuccess() {
        if (null != roleSubmitCallback) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    roleSubmitCallback.submitSuccess();
                }
            });
        }
    }


    /**
     * Requires a successful init, marks the logout start, clears the pending-login flag, then runs
     * a server logout of type 1.
     */
    public void logoutAccount() {
        if (!checkInitialized(true)) {
            return;
        }
        EventTracker.getInstance().trackStart(EventTracker.EVENT_LOGOUT, null);
        GameState.loginPending = false;
        logout(1);


    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * GameManager is initialized before native init starts the startup chain.
     */
    public void prepareSdk() {
        GameManager.getInstance().init();

        startNativeSdk(false);
    }


    /**
     * Forwards the pause to each tracker that has been enabled.
     */
    public void onPause() {
        if (appLogInited) {
            AppLog.onPause(activity);
        }

        if (turboEnabled) {
            TurboAgent.onPagePause(activity);
        }

    }

    public void onResume() {

        if (null != toolBar) {
            // A resumed game gets the ball back in its collapsed state.
            toolBar.collapse();
        }
        if (appLogInited) {
            AppLog.onResume(activity);
        }
        if (turboEnabled) {
            TurboAgent.onPageResume(activity);
        }

    }


    public void runEmptyTask() {
        runMainThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * ToolBar's user-center tap: opens the float web pages at their root.
     */
    @Override
    public void onUserCenter() {

        Log.e("ZZZ", "inner-----点击用户中心！！！");
        String url = NetworkApi.getInstance().getFloatApi();
        Log.d("点击用户中心", "点击用户中心");
        Intent intent = new Intent(activity, FloatMenuWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("forbid_back_close", true);
        activity.startActivity(intent);
    }

    /**
     * Drops every pending mainHandler message and task, removes the ball, releases dialogs and
     * then ends the process with System.exit.
     */
    public void recycle() {
        mainHandler.removeCallbacksAndMessages(null);
        clearToolBar();
        SdkDialogUtil.release();
        System.exit(0);
    }

    public void runMainThread(Runnable r) {
        mainHandler.post(r);
    }

    /**
     * On the UI thread runs a full logout, removes the ball and tells SDK pages through EventBus.
     */
    public void onLogoutComplete() {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                logoutAccount();
                clearToolBar();
                EventBus.getDefault().post(new LogoutEvent());
            }
        });
    }

    /** 1 = portrait. */
    public int getScreenOrientation() {
        return SdkConfig.orientation;
    }

    /** 1 = portrait, 0 = landscape. */
    public int getOrientationType() {
        return SdkConfig.orientation;
    }

    /** The ad SDK's orientation: 1 = vertical, 2 = horizontal. */
    public int getOrientation() {
        // For example an orientation of 0 maps to 2.
        return SdkConfig.orientation == 1 ? 1 : 2;
    }

    /**
     * Tells the SDK's pages that the account was logged out: the ball goes, and the open float
     * pages, which listen for ReloadEvent, close.
     */
    public void notifyLogout() {
        clearToolBar();
        EventBus.getDefault().post(new LogoutEvent());
        EventBus.getDefault().post(new ReloadEvent());
    }

    /**
     * Nothing to prepare: the pay page fetches the voucher list itself.
     */
    public void prepareVoucherList() {
    }

    /**
     * Does nothing without a stored Activity or once toolBar is null, so repeat calls are
     * harmless.
     */
    public void clearToolBar() {
        if (null != activity) {
            if (null != toolBar) {
                toolBar.recycle();
                toolBar = null;
            }
        }

    }


    /**
     * Builds the finish parameter and reports the end of the reward video only once AppLog is
     * initialized.
     */
    public void reportRewardAdEnd() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("adShow", "finish");
        if (appLogInited) {
            WhalerGameHelper.adShowEnd("激励视频", "", "", "success", params);
        }
    }

}
