/*
 * Shows a full-screen HuoWebView for several flows chosen by the intent action. The agreement,
 * forgot-password and two payment actions each add a 50dip title bar, and any other action shows
 * the bare page with a KuaiFu helper attached. The page reaches Java through a JsBridge registered
 * as "huo", with this activity as its PayCallback. Payment calls from JavaScript therefore arrive
 * in huoGood, callGood, payNotify or payResult, which hand the outcome to InnerSdkManager. In the
 * two payment modes, leaving and returning to the activity triggers a delayed payment-result
 * query. onCreate must set the mode flags from the action before initData, which branches on them.
 */
package com.zenrotor.sdkmaster.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.zenrotor.dl.dl.DLBasePluginActivity;
import com.zenrotor.gamesdk.kuaifu.KuaiFu;
import com.zenrotor.sdkmaster.https.NetworkApi;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.UserHandler;
import com.zenrotor.sdkmaster.ui.view.MasterTitleView;
import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkpay.HuoPayApi;
import com.zenrotor.sdkpay.pay.IPayListener;
import com.zenrotor.sdkweb.js.JsBridge;
import com.zenrotor.sdkweb.view.HuoWebView;
import com.zenrotor.sdkweb.view.PayCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatMenuWebActivity extends DLBasePluginActivity implements MasterTitleView.OnMTitleCloseListener, PayCallback {

    HuoWebView webview;

    private String url;
    KuaiFu kuaiFu;

    /**
     * Error codes passed to notifyPayError: -1 when a payment fails without an order query, -2
     * when the user cancels.
     */
    private static final int CODE_PAY_FAIL = -1;
    private static final int CODE_PAY_CANCEL = -2;

    /**
     * Read from the intent only in the two payment modes; otherwise it stays 0, and 0 is the
     * amount passed to every query and notification.
     */
    private float money;
    private String orderId;
    private String action;
    private boolean iswxPay = false;
    private boolean isotPay = false;

    /**
     * Becomes true in onPause during a payment mode, marking that the user left the screen; once
     * set it stays true, so every later onResume queries the result.
     */
    private boolean wxQuery = false;

    Handler handler;

    private void initData() {
        if (iswxPay || isotPay) {
            money = getIntent().getFloatExtra("money", 0f);
            orderId = getIntent().getStringExtra("orderId");
        } else {
            kuaiFu = new KuaiFu(that);
            kuaiFu.attachWebView(webview);
            forbidBackClose = getIntent().getBooleanExtra(FORBID_BACK_CLOSE, false);
        }
        url = getIntent().getStringExtra("url");
        LogUtils.e("float url=" + url);
        if (iswxPay) {
            if (!isInstallWx()) {
                Toast.makeText(that, "您未安装微信，请先安装微信后使用微信支付", Toast.LENGTH_LONG).show();
                cancelPay();
                finish();
            }
        }
    }

    private boolean isInstallWx() {
        Uri uri = Uri.parse("weixin://");
        Intent intent     = new Intent(Intent.ACTION_VIEW, uri);

        // 通过resolveActivity查询能响应此Intent对应的Activity，如果未安装微信，则返回null
        ComponentName cn = intent.resolveActivity(getApplicationContext().getPackageManager());
        if (cn != null) {
            return true;
        } else {
            return false;
        }
    }

    private void cancelPay() {
        InnerSdkManager.getInstance().notifyPayError(CODE_PAY_CANCEL, "用户取消支付", money);
    }

    /**
     * Hides the status and navigation bars with sticky immersive mode, so bars revealed by a swipe
     * hide again on their own.
     */
    private void setNavBarUIHide() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

    // 横竖屏设置
    private void setScreenOrientation() {
        // Orientation type 0 gives sensor-driven landscape; any other value locks portrait.
        if (InnerSdkManager.getInstance().getOrientationType() == 0){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    // 影藏虚拟按键
    public void fixGameHideNavBar() {
        setNavBarUIHide();

        // Re-applies the hidden-bar flags each time system UI visibility changes, so the bars stay
        // hidden after the system shows them.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                setNavBarUIHide();
            }
        });
    }

    private void setupUI() {
        // The bridge gets the UserHandler host and this activity as its pay callback, and is added
        // as a JavaScript interface before loadUrl, so the page can call "huo" as soon as it
        // loads.
        JsBridge bridge = new JsBridge(that, webview, "andsdk");

        UserHandler host = new UserHandler(that);

        // 设置Host，允许JS调用Host方法
        bridge.setHost(host);

        bridge.setPayCallback(this);
        // 设置Web与JAVA交互对象
        webview.addJavascriptInterface(bridge, "huo");

        webview.loadUrl(url);
    }


    @Subscribe
    public void getReloadEvent(com.zenrotor.sdkmaster.event.ReloadEvent event) {
        finish();
    }

    /**
     * Only read from the intent in non-payment modes, so payment screens always pass true to
     * setBackFinish.
     */
    private boolean forbidBackClose = false;
    public static final String FORBID_BACK_CLOSE = "forbid_back_close";

    /**
     * Does not call super; it hands the decision to the base class's setBackFinish, passing true
     * unless the FORBID_BACK_CLOSE extra was set.
     */
    @Override
    public void onBackPressed() {
        if (forbidBackClose) {
            setBackFinish(false);
        } else {
            setBackFinish(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation and bar hiding are applied before any content is set.
        setScreenOrientation();
        fixGameHideNavBar();
        handler = new Handler();
        RelativeLayout root = new RelativeLayout(this);

        root.setId(ID.next());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.setLayoutParams(params);


        Intent intent = getIntent();

        webview = new HuoWebView(this);

        webview.setId(ID.next());
        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Each of the four known actions gives the web view a 50dip top margin and adds a 50dip
        // title bar aligned to the top, so the page starts just below it; its close button calls
        // onMTClose. Any other action leaves the web view filling the whole screen with no title.
        if(null != intent){
            action = intent.getAction();
            if("com.privovo.hs.agree".equals(action)){
                webParams.setMargins(0, MetricUtil.getDip(this, 50), 0, 0);
                MasterTitleView agreeTitle = new MasterTitleView(this);
                String tryAgreeUrl = getIntent().getStringExtra("url");
                // Only the privacy page is titled as such; every agreement URL is a user agreement.
                if(tryAgreeUrl.equals(NetworkApi.getInstance().userPrivacyApi())){
                    agreeTitle.setText("隐私协议");
                }else{
                    agreeTitle.setText("用户协议");
                }
                agreeTitle.setOnMTitleCloseListener(this);

                RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(this, 50));
                titleParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                agreeTitle.setLayoutParams(titleParam);
                root.addView(agreeTitle);
            }else if("com.privovo.hs.forget".equals(action)){
                webParams.setMargins(0, MetricUtil.getDip(this, 50), 0, 0);
                MasterTitleView forgetTitle = new MasterTitleView(this);
                forgetTitle.setText("忘记密码");
                forgetTitle.setOnMTitleCloseListener(this);

                RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(this, 50));
                titleParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                forgetTitle.setLayoutParams(titleParam);
                root.addView(forgetTitle);
            }else if("com.privovo.hs.wxpay".equals(action)){
                webParams.setMargins(0, MetricUtil.getDip(this, 50), 0, 0);
                // Set here, before initData, which reads it to choose payment mode and to check
                // that WeChat is installed.
                iswxPay = true;
                MasterTitleView wxPayTitle = new MasterTitleView(this);
                wxPayTitle.setText("支付");
                wxPayTitle.setOnMTitleCloseListener(this);

                RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(this, 50));
                titleParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                wxPayTitle.setLayoutParams(titleParam);
                root.addView(wxPayTitle);
            }else if("com.privovo.hs.otpay".equals(action)){
                webParams.setMargins(0, MetricUtil.getDip(this, 50), 0, 0);
                // Marks the second payment mode; initData and the pause/resume query treat it the
                // same as iswxPay, except for the WeChat install check.
                isotPay = true;
                MasterTitleView otPayTitle = new MasterTitleView(this);
                otPayTitle.setText("支付");
                otPayTitle.setOnMTitleCloseListener(this);

                RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(this, 50));
                titleParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                otPayTitle.setLayoutParams(titleParam);
                root.addView(otPayTitle);
            }
        }
        webview.setLayoutParams(webParams);
        root.addView(webview);

        // initData needs the web view (for KuaiFu) and the flags set above; setupUI needs the url
        // that initData reads.
        initData();
        setupUI();

        EventBus.getDefault().register(this);
        setContentView(root);
    }

    @Override
    public void onResume() {
        // Passing 0 for both animations turns off the activity transition when the screen resumes.
        overridePendingTransition(0,0);
        super.onResume();

        webview.onResume();

        // wxQuery is false on the first resume after creation, so nothing is queried then. After
        // any pause in a payment mode, for example a return from an external payment app, each
        // resume shows a toast and queries the order 2000 ms later, passing "支付失败" (payment
        // failed) as the message.
        if (iswxPay || isotPay) {
            if(wxQuery){
                Toast.makeText(this,"查询支付结果...",Toast.LENGTH_SHORT).show();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InnerSdkManager.getInstance().queryPayResult(FloatMenuWebActivity.this, orderId, money, "支付失败");
                    }
                }, 2000);
            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();

        if(iswxPay || isotPay){
            wxQuery = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The web view is paused in onStop rather than onPause, and resumed again in onResume.
        webview.onPause();
    }


    /**
     * The web view is hidden, emptied and detached from its parent before destroy(), then
     * released. KuaiFu and the EventBus registration are torn down and the payment flags cleared
     * before the base class is destroyed.
     */
    @Override
    public void onDestroy() {
        // 销毁 webView
        if (webview != null) {
            webview.setVisibility(View.GONE);
            webview.removeAllViews();
            ViewParent parent = webview.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webview);
            }
            webview.destroy();
            webview = null;
        }
        if(kuaiFu != null){
            kuaiFu.onDestroy();
            kuaiFu = null;
        }
        EventBus.getDefault().unregister(this);
        iswxPay = false;
        isotPay = false;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page's history; only when there is none does it reach the
        // default handling, which leads to onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            // 返回键退回
            webview.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMTClose() {
        finish();
        iswxPay = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // KuaiFu only exists in non-payment modes, so results and permission callbacks are
        // forwarded only there.
        if(null != kuaiFu)
            kuaiFu.onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(null != kuaiFu)
            kuaiFu.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void callGood(String orderId) {
        InnerSdkManager.getInstance().queryPayResult(this, orderId, money, "支付成功，等待处理");
    }

    @Override
    public void huoGood(String payJson) {
        try {
            JSONObject json = new JSONObject(payJson);
            double real_amount = json.getDouble("real_amount");
            HuoPayApi.getInstance().startPluginPay(that, new IPayListener() {

                @Override
                public void payFail(String orderId, float money, boolean queryOrder, String msg) {
                    LogUtils.e("pay_orderId", orderId);
                    LogUtils.e("pay_money", money);
                    LogUtils.e("pay_queryOrder", queryOrder);
                    LogUtils.e("pay_msg", msg);
                    if (queryOrder) {
                        InnerSdkManager.getInstance().queryPayResult(FloatMenuWebActivity.this, orderId, money, msg);
                    } else {
                        InnerSdkManager.getInstance().notifyPayError(CODE_PAY_FAIL, msg, money);
                        finish();
                    }
                }

                @Override
                public void paySuccess(String orderId, float money) {
                    LogUtils.e("pay_success", orderId);
                    LogUtils.e("pay_success", money);
                    InnerSdkManager.getInstance().queryPayResult(FloatMenuWebActivity.this, orderId, money, "支付成功，等待处理");
                }
            }, (float) real_amount, payJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void huoPay(String payJson) {
        huoGood(payJson);
    }

    @Override
    public void payNotify(String orderId) {
        InnerSdkManager.getInstance().queryPayResult(this, orderId, money, "支付成功，等待处理");
    }

    @Override
    public void payResult(String orderId, String status, String amount, String msg) {
        payNotify(orderId);
    }
}
