/*
 * Runs the SDK's login, registration, one-tap phone login, agreement pages and payment page in one
 * activity, and onCreate picks the screen from the intent action. Every login path ends in
 * InnerSdkManager.onLoginSuccessUser, whose success callback closes the activity, and failures go
 * to notifyLoginError. Payment goes from the order bean in the intent, through pay-type choice and
 * price rating, and optionally through the voucher list. onMPPay then makes the server request,
 * and startPay either queries the order, opens a web pay page or starts native pay. queryOrder
 * reports the final result. MasterHandler queues the screen switches and delayed completions on
 * the main thread, and the voucher and pay steps share cp_id, discountedPrice and selectedPayway.
 */
package com.zenrotor.sdkmaster.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.game.sdk.SdkNativeConstant;
import com.game.sdk.db.UserTokenStore;
import com.game.sdk.db.impl.UserLoginInfoDao;
import com.game.sdk.domain.UserInfo;
import com.google.gson.Gson;
import com.zenrotor.gamesdk.GameState;
import com.zenrotor.sdkmaster.event.EventTracker;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.NetworkApi;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.FinalPayPageResultBean;
import com.zenrotor.sdkmaster.model.JuanAdapter;
import com.zenrotor.sdkmaster.model.JuanDetails;
import com.zenrotor.sdkmaster.model.JuanList;
import com.zenrotor.sdkmaster.model.Mem;
import com.zenrotor.sdkmaster.model.PayAdapter;
import com.zenrotor.sdkmaster.model.PayPageResultBean;
import com.zenrotor.sdkmaster.model.PayResultBean;
import com.zenrotor.sdkmaster.model.PayType;
import com.zenrotor.sdkmaster.model.QueryOrder;
import com.zenrotor.sdkmaster.model.Sms;
import com.zenrotor.sdkmaster.model.User;
import com.zenrotor.sdkmaster.ui.view.HuoFastLoginView;
import com.zenrotor.sdkmaster.ui.view.MasterAgreeView;
import com.zenrotor.sdkmaster.ui.view.MasterFrogetpwdView;
import com.zenrotor.sdkmaster.ui.view.MasterLoginView;
import com.zenrotor.sdkmaster.ui.view.MasterQuickLoginView;
import com.zenrotor.sdkmaster.ui.view.MasterTryView;
import com.zenrotor.sdkmaster.ui.view.newloginview.AntiAddictionView;
import com.zenrotor.sdkmaster.ui.view.newloginview.LoginView;
import com.zenrotor.sdkmaster.ui.view.newloginview.SelectLoginView;
import com.zenrotor.sdkmaster.utils.AppUtils;
import com.zenrotor.sdkmaster.utils.ArithUtil;
import com.zenrotor.sdkmaster.utils.DisplayUtil;
import com.zenrotor.sdkmaster.utils.ExecutorManager;
import com.zenrotor.sdkmaster.utils.MResource;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.RUtils;
import com.zenrotor.sdkpay.HuoPayApi;
import com.zenrotor.sdkpay.pay.IPayListener;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自定义登录注册页
 */
public class MasterActivity extends FragmentActivity implements View.OnClickListener,
        MasterLoginView.OnMLFogotpwdListener, MasterLoginView.OnMLLoginListener, MasterLoginView.OnMLTryPlayListener,
        MasterLoginView.OnMLOtherLoginListener, MasterQuickLoginView.OnMQLoginListener,
        MasterQuickLoginView.OnMQagreeListener, MasterQuickLoginView.OnMQOtherLoginListener,
        MasterQuickLoginView.OnMQTryPlayListener, MasterTryView.OnMTLoginListener, MasterTryView.OnMTagreeListener,
        HuoFastLoginView.OnHFLoginListener, HuoFastLoginView.OnHFLoutListener, PayAdapter.IPayChoiceListener,
        LoginView.MobileRegisterListener, LoginView.AccountRegisterListener, LoginView.QuickRegisterListener,
        AntiAddictionView.OnALLoginListener, SelectLoginView.OnALLoginListener, SelectLoginView.OnAccountLoginListener,
        SelectLoginView.OnAgreeAgreementListener, SelectLoginView.OnAgreePrivacyListener, LoginView.OnLoginBackListener {
    private static final String APP_ID="YOUR_WX_APP_ID";
    /**
     * Intent action read in onCreate; it picks the one screen this instance shows.
     */
    private String action;
    /**
     * Result codes for InnerSdkManager.notifyPayError: CODE_PAY_FAIL for failed server or
     * order-query requests, CODE_PAY_CANCEL when the user leaves the pay view.
     */
    private static final int CODE_PAY_FAIL = -1;
    private static final int CODE_PAY_CANCEL = -2;
    /**
     * Adapter for the pay-type list; refreshPrice gives it ptbEnough and redraws it after every
     * selection change.
     */
    private PayAdapter newAdapter;
    /**
     * Pay types shown to the user, after initNewPayData has trimmed a three-entry list to two. The
     * isChoice flag on each entry is the selection state, and click and refreshPrice move it.
     */
    private List<PayType> newPaytype;
    ListView voucherListView;
    /**
     * Order data parcelled in the pay intent. onCreate also passes it to initNewPayData, so in the
     * pay flow it is the same object as newPageResultBean, and the voucher code reads its real
     * amount.
     */
    PayPageResultBean pageResultBean;
    private PayPageResultBean newPageResultBean;
    private String newProductName;
    /**
     * Starts as the server's real amount and is replaced by the rated price each time refreshPrice
     * passes its balance check.
     */
    private float newPayPrice;
    private String selectedPayway;
    private String productName;
    /**
     * Amount last given to onMPPay; startPay passes it as the money to the web pay page and to
     * native pay.
     */
    private float mpayPrice;
    /**
     * True only when the rated price came out at zero or below; onMPPay then names a coin pay way
     * in the request instead of the chosen one.
     */
    private boolean ptbEnough;
    /**
     * Last stored login record, read once in onCreate; the login-screen choice,
     * OnQuickLoginListener and onAccountLogin all read it.
     */
    private UserInfo userInfoLast;
    TextView tv_pay_back,tv_voucher,tv_real_price,tv_prepay_price,tv_ptb;
    private Button btn_openPay;
    String voucherTitle;
    /**
     * Passed to sdkInit as the auth SDK info when the one-tap phone login option is chosen.
     */
    private String Secret= SdkNativeConstant.AUTH_SECRET;
    /**
     * Both set by sdkInit; oneKeyLogin, configAuthPage and getLoginToken all need them set first.
     */
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private TokenResultListener mTokenResultListener;
    private ProgressDialog mProgressDialog;
    private TextView mTvResult;
    /**
     * Voucher amount already applied before the page opened (intent extra "price", 0 when absent);
     * it lowers the first shown price and the starting discountedPrice.
     */
    float presetVoucherPrice;
    /**
     * Screen size in dp, turned to match the auth page's orientation by updateScreenSize;
     * configAuthPage sizes the dialog from these two values.
     */
    public int mScreenWidthDp;
    public int mScreenHeightDp;
    /**
     * Requested orientation saved by configAuthPage on Android 8.0 before it requests landscape.
     */
    private int mOldScreenOrientation;
    private static long lastTryPlayTime;
    /**
     * Voucher id sent with the pay request, where 0 means no voucher. It comes from the intent
     * extra and is replaced whenever a usable voucher is tapped.
     */
    int cp_id=0;
    /**
     * Order's real amount before any voucher, used by the MSG_REFRESH_SUC case.
     */
    float detailsRealPrice;
    /**
     * Amount left after the chosen or preset voucher; it is the money reported when the user
     * cancels payment.
     */
    float realMoney;
    /**
     * Price sent to onMPPay when cp_id is not 0. It starts as real amount minus the preset voucher
     * and becomes the rounded voucher price after a voucher tap.
     */
    float discountedPrice;
    /**
     * Vouchers from the last successful queryJuanDetails; list item clicks index into it by
     * position.
     */
    List<JuanDetails> juanDetailsList;
    /**
     * Message codes for MasterHandler; each notify method near the end of the class sends one of
     * them.
     */
    private static final int MSG_REFRESH_SUC = 111;
    private static final int MSG_REFRESH_FAIL = 222;
    private static final int MSG_SHOW_VOUCHERS = 333;
    private static final int MSG_PAY_VIEW=444;
    private static final int MSG_BACK_PAY_VIEW=555;
    /**
     * Root of the pay layout; it is hidden while the voucher list is shown and shown again when
     * the user returns.
     */
    LinearLayout mast_ll_root;
    /**
     * Created first in onCreate on the main thread, so its messages and delayed runnables run
     * there. onHFLogout and onDetachedFromWindow discard everything queued on it.
     */
    MasterHandler handler;

    /**
     * Runs the voucher and pay-view screen switches on the main thread, in the order the notify
     * methods sent them.
     */
    private class MasterHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_SUC: {
                    // The cast relies on the sender putting a JuanDetails in obj, as
                    // notifyRefreshSuccess does.
                    JuanDetails juanDetails = (JuanDetails) msg.obj;
                    // Example: real amount 30 and a voucher priced 5 give discountedPrice 25.
                    discountedPrice = detailsRealPrice - (juanDetails.getPrice());
                    Log.d("aaaaaaaaaaaaaaaaaaaaaa", String.valueOf(discountedPrice));
                    break;
                }
                case MSG_SHOW_VOUCHERS:{
                    showVoucherListView();
                    loadVoucherList();
                    break;
                }
                case MSG_PAY_VIEW:{
                    // notifyGoPay boxes the float into a Float; this cast unboxes it.
                    float price = (float) msg.obj;
                    // Math.round of a float returns an int, and the float division brings back two
                    // decimals: 17.456 becomes 1745.6, rounds to 1746, then 17.46.
                    float keepTwoDecimalPlaces = (float) Math.round((price * 100)) / 100;
                    showDiscountedPayView(keepTwoDecimalPlaces);
                    // discountedPrice keeps the rounded amount. onOpenPayApp sends this value when a
                    // voucher is chosen, so the displayed price and the charged price match.
                    discountedPrice=keepTwoDecimalPlaces;
                    Log.d("aaaaaaaaaaaaaaaaaaaaaa", String.valueOf(keepTwoDecimalPlaces));
                    break;
                }
                case MSG_BACK_PAY_VIEW:{
                    setMasterBackPayView();
                    break;
                }

            }


        }

    }

    /*创建登录界面*/
    private void loginView() {
        Log.d("loginView","null");
        // The window is sized before the view is set; onLoginBack builds the same view again
        // without resizing.
        setWindowSize();
        // This activity implements every listener set here, so taps on the selection view come
        // back to its own handlers, such as onALPLogin for one-tap login and onAccountLogin for
        // the account form.
        SelectLoginView selectLoginView = new SelectLoginView(this);
        selectLoginView.setOnALLoginListener(this);
        selectLoginView.setOnAccountLoginListener(this);
        selectLoginView.setOnAgreeAgreementListener(this);
        selectLoginView.setOnAgreePrivacyListener(this);
        setContentView(selectLoginView);
    }
    private void wxInit(){
    }

    private void wxLogin(){
    }
    /*创建快速登录界面*/
    private void quickLoginView(String userId) {
        // The quick-login view gets its own window size values, separate from those in
        // setWindowSize.
        MetricUtil.setWindowDisplayMode(this, 100, 0.80f, 0.95f, Gravity.NO_GRAVITY);
        HuoFastLoginView quickLoginView = new HuoFastLoginView(this);
        // onCreate passes an empty uid when it falls back to quick login without an SDK user id.
        quickLoginView.setUid(userId);
        quickLoginView.setOnHFLoginListener(this);
        quickLoginView.setOnHFLoutListener(this);
        quickLoginView.setVisibility(View.VISIBLE);
        setContentView(quickLoginView);
    }

    /*
     * 按账号密码登录
     */
    private void accountLogin(final String username, final String pwd) {
        // Logs in with username and password. For a non-null user, onLoginSuccessUser gets the
        // same credentials plus the server's fast login token, and only its success callback
        // clears GameState.loginPending and closes the screen.
        InnerSdkManager.getInstance().login(new Mem(username, pwd), new BaseServerCallback<User>() {
            @Override
            protected void onError(int errorCode, String msg) {
                // Password and SMS paths report failures with false as the first flag, while the
                // stored-token paths pass true.
                InnerSdkManager.getInstance().notifyLoginError(false, errorCode, msg);
            }

            @Override
            public void onSuccess(User data, String msg) {
                if (data != null) {
                    InnerSdkManager.getInstance().onLoginSuccessUser(username,pwd,data.fast_login_token,data,new BaseServerCallback(){
                        @Override
                        public void onSuccess(Object data, String msg) {
                            GameState.loginPending = false;
                            finish();
                        }
                    });
                } else {
                    // A success reply without user data is reported as a failure with code -1.
                    InnerSdkManager.getInstance().notifyLoginError(false, -1, "登录失败");
                }
            }
        });
    }

    /*快速登录*/
    private void quickLogin(final String username, final String pwd,final String token) {
        // Only the username and stored token go to the server; pwd is used only when
        // onLoginSuccessUser records the session.
        NetworkApi.getInstance().quicklogin(username,token).enqueue(new BaseServerCallback<User>() {
            @Override
            protected void onError(int errorCode, String msg) {
                InnerSdkManager.getInstance().notifyLoginError(false, errorCode, msg);
            }

            @Override
            public void onSuccess(final User data, String msg) {
                // The reply is handled one second later on the main thread through handler, so
                // clearing handler on logout or detach also drops a pending completion.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            InnerSdkManager.getInstance().onLoginSuccessUser(username,pwd,data.fast_login_token,data,new BaseServerCallback(){
                                @Override
                                public void onSuccess(Object data, String msg) {
                                    finish();
                                }
                            });
                        } else {
                            InnerSdkManager.getInstance().notifyLoginError(false, -1, "登录异常");
                        }
                    }
                },1000);

            }
        });
    }
    private void loadVoucherList() {
        // prepareVoucherList runs before the query, and the list view is filled only when the
        // server answers with success.
        InnerSdkManager.getInstance().prepareVoucherList();
        NetworkApi.getInstance().queryJuanDetails().enqueue(new BaseServerCallback<JuanList>() {
            @Override
            public void onSuccess(JuanList data, String msg) {
                juanDetailsList = data.getList();
                // The adapter receives the order's real amount along with the vouchers.
                JuanAdapter juanAdapter = new JuanAdapter(MasterActivity.this, juanDetailsList,pageResultBean.getReal_amount());
                voucherListView.setAdapter(juanAdapter);
                voucherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A voucher is usable only when the order amount reaches its condition.
                        // Example: amount 30 with condition 50 ignores the tap, and the list stays
                        // open.
                        if (pageResultBean.getReal_amount()>=juanDetailsList.get(position).getCondition()){
                            cp_id = juanDetailsList.get(position).getId();
                            voucherTitle=juanDetailsList.get(position).getTitle();
                            // Example: amount 30 and voucher price 5 give realMoney 25, which
                            // notifyGoPay sends to the handler for rounding and display.
                            realMoney = pageResultBean.getReal_amount()-juanDetailsList.get(position).getPrice();
                            notifyGoPay(realMoney);
                        }
                    }
                });
            }

        });
    }
    private void initNewPayData(PayPageResultBean pageResultBean, String productName) {
        // The bean and product name are kept for initNewPayView and onOpenPayApp.
        this.newPageResultBean=pageResultBean;
        this.newProductName=productName;
        newPaytype = pageResultBean.getPay_type();
        // A list of exactly three pay types loses its last entry and becomes two; any other count
        // is kept as received.
        if (newPaytype != null && newPaytype.size()==3)
            newPaytype.remove(newPaytype.size()-1);
        // The unrated real amount is the starting price, and refreshPrice rewrites it.
        newPayPrice = pageResultBean.getReal_amount();

        if (newPaytype != null && newPaytype.size() > 0) {
            // The first remaining pay type starts out selected, and selectedPayway mirrors it. The pay
            // button does nothing while selectedPayway is null.
            newPaytype.get(0).setChoice(true);
            selectedPayway=newPaytype.get(0).getPayway();
            initNewPayView();
        } else {
            // With no pay types there is nothing to choose: a toast is shown, the activity closes,
            // and this branch reports nothing to InnerSdkManager.
            Toast.makeText(MasterActivity.this, "获取支付信息失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void initNewPayView() {
        // Example: screen height 1080 px, dialog width 900 px and dp2px(10) of 30 px give 900 - 60
        // = 840, so each pay item below is 280 px wide.
        int dialogSquareWidth = Math.min(DisplayUtil.getScreenHeight(), DisplayUtil.getDialogWidth())
                - SizeUtils.dp2px(10) * 2;

        // Views are looked up by name through MResource, so the layout set in onCreate must
        // contain every id used here.
        mast_ll_root = findViewById(MResource.getIdByName(MasterActivity.this, "id", "mast_ll_root"));
        tv_pay_back = findViewById(MResource.getIdByName(MasterActivity.this, "id", "zenrotor_title_back"));
        tv_pay_back.setOnClickListener(this);
        tv_real_price = findViewById(MResource.getIdByName(MasterActivity.this, "id", "zenrotor_pay_real_price"));
        // With a preset voucher, the real price label starts at the amount less its price, so 30 -
        // 5 shows 25.0元; the prepay label below always shows the full amount.
        if (presetVoucherPrice !=0){
            tv_real_price.setText(newPageResultBean.getReal_amount()-presetVoucherPrice + "元");
        }else {
            tv_real_price.setText(newPageResultBean.getReal_amount() + "元");
        }
        TextView tvPrepay = findViewById(MResource.getIdByName(MasterActivity.this, "id", "zenrotor_tv_prepay"));
        tvPrepay.setText(newProductName);
        tv_voucher = findViewById(MResource.getIdByName(MasterActivity.this, "id", "zenrotor_tv_voucher"));
        tv_voucher.setTextColor(Color.RED);
        // A missing title or the value "sdk" means no voucher was preset, so the label shows how
        // many vouchers the server counts as usable.
        if (voucherTitle!=null &&!voucherTitle.equals("sdk")){
            tv_voucher.setText(voucherTitle);
        }else{
            tv_voucher.setText(newPageResultBean.getCp_num() + "张可用");
        }
        tv_voucher.setOnClickListener(this);
        tv_prepay_price = findViewById(MResource.getIdByName(MasterActivity.this, "id", "zenrotor_prepay_price"));
        tv_prepay_price.setText(newPageResultBean.getReal_amount() + "元");
        RecyclerView listView = findViewById(MResource.getIdByName(MasterActivity.this, "id", "huo_rv_pay"));
        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listView.setNestedScrollingEnabled(false);
        // Each pay item gets a third of the dialog width, and the adapter also gets the benefit
        // type and gm_cnt from the bean.
        newAdapter = new PayAdapter(this, dialogSquareWidth / 3, newPageResultBean.getBenefit_type(), newPaytype,newPageResultBean.getGm_cnt());
        newAdapter.setListener(this);
        listView.setAdapter(newAdapter);
        voucherListView = findViewById(MResource.getIdByName(MasterActivity.this, "id", "taskList_lv"));
        // The voucher list starts hidden, and tv_voucher opens it.
        voucherListView.setVisibility(View.GONE);
        btn_openPay = findViewById(MResource.getIdByName(MasterActivity.this, "id", "btn_pay"));
        btn_openPay.setOnClickListener(this);
        // check is true when gm_cnt or ptb_cnt is above zero; onMPPay sends it only for gamepay
        // and ptbpay.
        if (newPageResultBean.getGm_cnt()>0f || newPageResultBean.getPtb_cnt() > 0f){
            check = true;
        }else {
            check = false;
        }
        // The first pay type, chosen in initNewPayData, is rated here, and ptbEnough is set before
        // any tap.
        refreshPrice();
    }

    boolean check;
    @Override
    public void click(int position) {
        int payPosition = 0;
        for (int i = 0; i < newPaytype.size(); i++) {
            if (newPaytype.get(i).isChoice())
                payPosition = i;
        }
        newPaytype.get(payPosition).setChoice(false);
        newPaytype.get(position).setChoice(true);
        // refreshPrice may reset the selection to the first entry when the balance is short.
        // selectedPayway follows the entry that is chosen afterwards.
        refreshPrice();
        selectedPayway=newPaytype.get(newPaytype.get(position).isChoice() ? position : 0).getPayway();
    }
    /**
     * Rates the chosen pay type. A coin pay way that the balances cannot cover is rejected;
     * otherwise the real amount goes through ArithUtil.mul with the type's mem_rate, and ptbEnough
     * and the adapter are updated.
     */
    private void refreshPrice() {
        float tempPrice = newPayPrice;
        PayType choicePaytype = null;
        for (PayType info : newPaytype) {
            if (info.isChoice()) {
                choicePaytype = info;
            }
        }
        // With nothing chosen, the price and the adapter stay as they were.
        if (choicePaytype == null) return;
        // The price starts from the server's real amount on every tap, with or without
        // platform-coin balance, never from a price an earlier tap already rated.
        if (newPageResultBean.getPtb_cnt()>0f &&check){
            tempPrice = newPageResultBean.getReal_amount();
        }else{
            tempPrice = newPageResultBean.getReal_amount();
        }
        //如果用平台币支付,并且平台币不足的情况
        if (("gamepay".equals(choicePaytype.getPayway()) || "ptbpay".equals(choicePaytype.getPayway()))
                    && (tempPrice > newPageResultBean.getGm_cnt() + newPageResultBean.getPtb_cnt())) {
                Toast.makeText(MasterActivity.this, "余额不足", Toast.LENGTH_SHORT).show();
                for (PayType payType : newPaytype) {
                    payType.setChoice(false);
                }
                newPaytype.get(0).setChoice(true);
                newAdapter.notifyDataSetChanged();
                return;
            }

        newPayPrice = (float) ArithUtil.mul(tempPrice, choicePaytype.getMem_rate());
        float ratedPrice = newPayPrice;
        int wholePrice =(int)ratedPrice;
        // A rated 27.0 has no fraction and is stored as the int 27; 26.5 keeps its fraction.
        if (wholePrice-ratedPrice==0){
            newPayPrice = wholePrice;
        }

        // ptbEnough is true only for a rated price of zero or less.
        if (newPayPrice>0){
            ptbEnough = false;
        }else{
            ptbEnough = true;
        }
        newAdapter.setPtbEnough(ptbEnough);
        newAdapter.notifyDataSetChanged();
    }
    /*执行支付*/
    public void onMPPay(String payway, String productName,  float payPrice, PayPageResultBean pageResultBean,String cpId) {
        // payPrice is kept only for startPay and the error reports; the server request carries the
        // order id, pay token, pay way, a flag and the voucher id, and no price.
        this.productName = productName;
        mpayPrice = payPrice;
        Log.d("zenrotor","payPricepayPrice==="+payPrice);
        int payPosition = 0;
        // Defaults to the first pay type and takes the last entry marked chosen.
        PayType choicePaytype = newPaytype.get(payPosition);
        for (PayType info : newPaytype) {
            if (info.isChoice())
                choicePaytype = info;
        }
        // Pay ways other than gamepay and ptbpay always send false as the flag, and when ptbEnough
        // is set the request names ptbpay instead of the chosen way.
        if (!payway.equals("gamepay") && !payway.equals("ptbpay")){
            NetworkApi.getInstance().payPageResult(pageResultBean.getOrder_id(), pageResultBean.getPay_token(),
                    ptbEnough ? "ptbpay" : choicePaytype.getPayway(),false,cpId).enqueue(
                    new BaseServerCallback<FinalPayPageResultBean>() {
                        @Override
                        protected void onError(int errorCode, String msg) {
                            // A failed pay page request reports CODE_PAY_FAIL with the requested
                            // amount, then closes.
                            InnerSdkManager.getInstance().notifyPayError(CODE_PAY_FAIL, msg, payPrice);
                            finish();
                        }
                        @Override
                        public void onSuccess(FinalPayPageResultBean data, String msg) {
                            //调取最终支付接口
                            Log.e("zenrotor", "msg-->" + msg);
                            Log.e("zenrotor", "result-->" + data);
                            Log.e("zenrotor", "result getToken-->" + data.getToken());
                            // startPay decides from the server reply whether to query the order,
                            // open a web page or start native pay.
                            startPay(data);
                        }
                    });
        }else{
                Log.e("zenrotor","111111");
                Log.e("zenrotor","111111"+(ptbEnough ? payway : choicePaytype.getPayway()));
                // Coin pay ways send check, whether any balance exists, and use the given payway
                // only when ptbEnough is set.
                NetworkApi.getInstance().payPageResult(pageResultBean.getOrder_id(), pageResultBean.getPay_token(),
                        ptbEnough ? payway : choicePaytype.getPayway(),check,cpId).enqueue(
                        new BaseServerCallback<FinalPayPageResultBean>() {
                            @Override
                            protected void onError(int errorCode, String msg) {
                                InnerSdkManager.getInstance().notifyPayError(CODE_PAY_FAIL, msg, payPrice);
                                finish();
                            }
                            @Override
                            public void onSuccess(FinalPayPageResultBean data, String msg) {
                                //调取最终支付接口
                                Log.e("zenrotor", "msg-->" + msg);
                                startPay(data);
                            }
                        });
        }

    }

    private void startPay(FinalPayPageResultBean result) {
        // A coin payment the server already gives status 2 needs no further step, so the order is
        // queried at once with a pending-processing message.
        if (result.getStatus() == 2 &&
                ("ptbpay".equalsIgnoreCase(result.getPay_type()) || "gamepay".equalsIgnoreCase(result.getPay_type()))) {
            queryOrder(result.getOrder_id(), result.getReal_amount(), "支付成功，等待处理");
        } else {
            // is_native other than 2 means a web payment, and the token must then be an http or
            // https URL.
            if (2 != result.getIs_native()) {
                Log.d("getIs_native", "getToken" + result.getToken());
                if (!TextUtils.isEmpty(result.getToken()) && URLUtil.isNetworkUrl(result.getToken())) {
                    Intent intent;
                    // Pay types containing "wxpay" get the wxpay action on FloatMenuWebActivity,
                    // and all others get the otpay action.
                    if(result.getPay_type().contains("wxpay")){
                        intent = new Intent(this, FloatMenuWebActivity.class);
                        intent.setAction("com.privovo.hs.wxpay");
                    }else{
                        intent = new Intent(this, FloatMenuWebActivity.class);
                        intent.setAction("com.privovo.hs.otpay");
                    }
                    intent.putExtra("orderId",result.getOrder_id());
                    intent.putExtra("money",mpayPrice);
                    intent.putExtra("url", result.getToken());
                    startActivity(intent);
                } else {
                    InnerSdkManager.getInstance().notifyPayError(-1, "支付失败", result.getReal_amount());
                }
                // The activity closes either way; the web page or the error report takes over from
                // here.
                finish();
            } else {
                // For native pay the request carries mpayPrice instead of the server's real
                // amount, together with the server's pay type, order id, token and status and the
                // product name.
                PayResultBean payResult = new PayResultBean();
                payResult.setPaytype(result.getPay_type());
                payResult.setOrder_id(result.getOrder_id());
                payResult.setReal_amount(mpayPrice);
                payResult.setToken(result.getToken());
                payResult.setProduct_name(productName);
                payResult.setStatus(result.getStatus());
                Gson gson = new Gson();
                Log.d("zenrotor","====="+"payresult"+"========"+gson.toJson(payResult));

                // HuoPayApi reports back through this listener. Both outcomes are scheduled on
                // handler, so they are dropped if the window is detached first.
                HuoPayApi.getInstance().startPay(this, new IPayListener() {
                    @Override
                    public void payFail(String orderId, float money, boolean queryOrder, String msg) {
                        LogUtils.e("pay_orderId",orderId);
                        LogUtils.e("pay_money",money);
                        LogUtils.e("pay_queryOrder",queryOrder);
                        LogUtils.e("pay_msg",msg);
                        // Both payment outcomes wait 2 seconds before querying the order, which
                        // gives the server time to record the result. Only failures that ask for
                        // it are queried. Other failures are reported after the same wait.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (queryOrder) {
                                    queryOrder(orderId, money, msg);
                                } else {
                                    InnerSdkManager.getInstance().notifyPayError(-1, msg, money);
                                    finish();


                                }
                            }
                        }, 2000);

                    }

                    @Override
                    public void paySuccess(String orderId, float money) {
                        LogUtils.e("pay_success", orderId);
                        LogUtils.e("pay_success", money);
                        Toast.makeText(MasterActivity.this, "查询支付结果...", Toast.LENGTH_LONG).show();
                        /*延时查询支付结果*/
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                queryOrder(orderId, money, "支付成功");
                            }
                        }, 2000);
                    }
                }, mpayPrice, payResult);
            }
        }
    }
    /*查询订单*/
    private void queryOrder(final String orderId, final float money, final String msg) {
        // Asks the server for the order's state, reports exactly one result to InnerSdkManager,
        // then closes.
        InnerSdkManager.getInstance().queryOrder(orderId, new BaseServerCallback<QueryOrder>() {
            @Override
            protected void onError(int errorCode, String msg) {
                // Request errors report CODE_PAY_FAIL with the amount given by the caller.
                InnerSdkManager.getInstance().notifyPayError(CODE_PAY_FAIL, msg, money);
                finish();
            }

            @Override
            public void onSuccess(QueryOrder data, String serverMsg) {
                Log.d("zenrotor1","===============查询支付结果==="+"data="+data+"==msg=="+serverMsg);
                if (data != null) {
                    // Status "2" is reported as a success. A cpStatus of "2" picks the plain
                    // success message, and any other cpStatus picks the pending-processing one.
                    if ("2".equals(data.getStatus())) {
                        if ("2".equals(data.getCpStatus())) {
                            InnerSdkManager.getInstance().reportPaySuccess("支付成功", money, data,orderId);
                        } else {
                            InnerSdkManager.getInstance().reportPaySuccess("支付成功，等待处理", money, data,orderId);
                        }
                        finish();
                    } else {
                        // Other statuses report -1 with the caller's message instead of the
                        // server's.
                        InnerSdkManager.getInstance().notifyPayError(-1, msg, money);
                    }
                } else {
                    InnerSdkManager.getInstance().notifyPayError(-1, msg, money);
                }
                finish();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handler must exist before any view or callback can post to it.
        handler=new MasterHandler();
        // setupBars calls requestWindowFeature, which Android accepts only before setContentView,
        // so it runs before any branch sets content.
        this.setupBars();
        Intent intent = getIntent();
        // Both links and the last stored login are read here, before the branches that use them.
        String forget_url=NetworkApi.getInstance().getForgetPwdApi();
        String agree_url=NetworkApi.getInstance().getAgreementApi();
        userInfoLast = UserLoginInfoDao.getInstance(Utils.getApp()).getLastUser();
        if (intent != null) {
            action = intent.getAction();
            // Login with a non-empty SDK user id goes straight to the quick-login view for that
            // id. An action that matches none of the branches leaves the activity without content.
            if ("com.privovo.hs.login".equals(action)) {
                String sdkUserId=InnerSdkManager.getInstance().getSdkUserId();
                if (!TextUtils.isEmpty(sdkUserId)){
                    quickLoginView(sdkUserId);
                }else {
                    // The full login selection is shown after a logout (switch account, refused
                    // token), when there is no stored username or when it has not been shown yet
                    // in this process. Otherwise the quick-login view is used.
                    if (intent.getBooleanExtra("com.privovo.hs.logout", false)
                            || TextUtils.isEmpty(userInfoLast.username) || (!GameState.loginViewShown)) {
                        GameState.loginViewShown = true;
                        loginView();
                    } else {
                        quickLoginView("");
                    }
                }
            } else if ("com.privovo.hs.quick.login".equals(action)) {
                MasterQuickLoginView quickLoginView = new MasterQuickLoginView(this);
                quickLoginView.setOnMQagreeListener(this);
                quickLoginView.setOnMQLoginListener(this);
                quickLoginView.setOnMQOtherLoginListener(this);
                quickLoginView.setOnMQTryPlayListener(this);
                setContentView(quickLoginView);
            } else if ("com.privovo.hs.tryplay".equals(action)) {
                MasterTryView tryView = new MasterTryView(this);
                tryView.setOnMTLoginListener(this);
                tryView.setOnMTagreeListener(this);
                setContentView(tryView);
            }else if ("com.privovo.hs.pay".equals(action)) {

                // Orientation 1 is the portrait setting, as in setupBars; the pay window gets
                // separate size values for each orientation.
                if ((InnerSdkManager.getInstance().getScreenOrientation() == 1)) {
                    MetricUtil.setWindowDisplayMode(this, 400, 1.05f, 0.80f, Gravity.NO_GRAVITY);
                } else {
                    MetricUtil.setWindowDisplayMode(this, 330, 0.85f, 0.88f, Gravity.NO_GRAVITY);
                }
                // Pay data arrives in extras: the order bean under "data", and an optional preset
                // voucher under "title", "price" and "cp_id".
                pageResultBean = intent.getParcelableExtra("data");
                String productName = intent.getStringExtra("product_name");
                voucherTitle = intent.getStringExtra("title");
                presetVoucherPrice = intent.getFloatExtra("price",0.0f);
                detailsRealPrice = pageResultBean.getReal_amount();
                // The amount due until a voucher is picked: a preset voucher's price is already off.
                discountedPrice = realMoney = detailsRealPrice - presetVoucherPrice;
                cp_id = intent.getIntExtra("cp_id",0);
                // The pay layout must be set before initNewPayData, whose view setup looks up its
                // views in it.
                setContentView(MResource.getIdByName(MasterActivity.this, "layout", "zenrotor_new_pay"));
                initNewPayData(pageResultBean, pageResultBean.getProduct_name());
            }else if ("com.privovo.hs.agree".equals(action)) {
            	// 直接显示的协议展示
                MasterAgreeView agreeView = new MasterAgreeView(this);
                // Agreement and forget-password actions load their URL into a view inside this
                // activity instead of opening FloatMenuWebActivity.
                agreeView.loadURL(this,agree_url);
                agreeView.show();
                setContentView(agreeView);
            }else if ("com.privovo.hs.forget".equals(action)) {
            	// 找回密码页面
            	MasterFrogetpwdView forgetpwdView =new MasterFrogetpwdView(this);
            	forgetpwdView.loadURL(this,forget_url);
               	forgetpwdView.show();
               	setContentView(forgetpwdView);
            }else if ("com.privovo.hs.anti".equals(action)) {
                // The anti-addiction view reports its login choice back to this activity.
                AntiAddictionView antiAddictionView =new AntiAddictionView(this);
                antiAddictionView.setOnALLoginListener(this);
                setContentView(antiAddictionView);
            }
        }
    }


    /*
     * 手机号登录
     */
    private void smsLogin(final String number, final String pwd) {
        // Every SMS login here, in smsLogin and onMQLogin alike, sets type 2; pwd is the SMS code
        // the user typed, not a password.
        Sms sms=new Sms();
        sms.type=2;
        sms.mobile = number;
        sms.code = pwd;
        InnerSdkManager.getInstance().loginBySms(sms,new BaseServerCallback<User>(){
            @Override
            protected void onError(int errorCode, String msg) {
                InnerSdkManager.getInstance().notifyLoginError(false, errorCode, msg);
            }

            @Override
            public void onSuccess(User data, String msg) {
                // The password recorded locally comes from the server's user data, because the
                // user typed only a code.
                InnerSdkManager.getInstance().onLoginSuccessUser(number,data.password,data.fast_login_token,data,new BaseServerCallback(){
                    @Override
                    protected void onError(int errorCode, String msg) {
                        InnerSdkManager.getInstance().notifyLoginError(false, errorCode, msg);
                    }

                    @Override
                    public void onSuccess(Object data, String msg) {
                        finish();
                    }
                });
            }
        });
    }




    private void setupBars() {
        if (InnerSdkManager.getInstance().getScreenOrientation() == 1) {//竖屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {//横屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        // Fullscreen with no title bar, and MetricUtil.translucentActivity completes the window
        // style.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MetricUtil.translucentActivity(this);
    }

    @Override
    public void onMLoginRegisterListener(final String number, final String pwd) {
    	// The phone form of MasterLoginView sends the number and SMS code here.
    	smsLogin(number, pwd);
    }

    @Override
    public void onMLLogin(String username, String pwd) {
    	accountLogin(username, pwd);
    }

    @Override
    public void onMLPLogin(String username, String pwd, String token) {
        quickLogin(username, pwd, token);
    }

    @Override
    public void onMLFogotpwd() {
    	// Forget-password opens in FloatMenuWebActivity with a title, while the "forget" action of
    	// this activity shows it inline.
    	Intent intent = new Intent(this, FloatMenuWebActivity.class);
    	intent.putExtra("url", NetworkApi.getInstance().getForgetPwdApi());
        intent.putExtra("title","找回密码");
        intent.setAction("com.privovo.hs.forget");
        startActivity(intent);
    }

    @Override
    public void onMLotherLogin() {
    	// Switches to the SMS quick-login screen by starting a new instance with that action and
    	// closing this one.
    	Intent intent = new Intent(this, MasterActivity.class);
        intent.setAction("com.privovo.hs.quick.login");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onMLTryPlay() {
        // A new account is requested and its credentials stored before any check, so a throttled
        // or ignored tap still replaces the stored credentials.
        InnerSdkManager.getInstance().requestNewAccount(new BaseServerCallback<User>(){

            @Override
            public void onSuccess(User data, String msg) {
                Log.d("zenrotor","========onMLTryPlay========="+data.username);
                InnerSdkManager.getInstance().setAccountCredentials(data.username, data.password);
                Intent intent = new Intent(MasterActivity.this, MasterActivity.class);
                intent.setAction("com.privovo.hs.tryplay");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // lastTryPlayTime is static, so the 300 ms throttle is shared by every instance. Even a
                // rejected tap resets the timer, so repeated fast taps keep being rejected.
                if (System.currentTimeMillis() - lastTryPlayTime <= 300) {
                    lastTryPlayTime = System.currentTimeMillis();
                    Toast.makeText(MasterActivity.this,
                            "操作太频繁，请稍后再试！", Toast.LENGTH_LONG).show();
                } else {
                    lastTryPlayTime = System.currentTimeMillis();

                    // An instance that already shows the try-play screen keeps it instead of
                    // starting another one.
                    if (getIntent() != null &&
                            getIntent().getAction().equals("com.privovo.hs.tryplay")
                    ) return;
                    startActivity(intent);
                    finish();
                }
            }

        });
    }

    @Override
    public void onMQLogin(String phoneNumber, String pwd) {
        Sms sms=new Sms();
        sms.type=2;
        sms.mobile = phoneNumber;
        sms.code = pwd;
        InnerSdkManager.getInstance().loginBySms(sms,new BaseServerCallback<User>(){

            @Override
            public void onSuccess(User data, String msg) {
                InnerSdkManager.getInstance().onLoginSuccessUser(phoneNumber,data.fast_login_token,data.fast_login_token,data,new BaseServerCallback(){

                    @Override
                    protected void onError(int errorCode, String msg) {
                        InnerSdkManager.getInstance().notifyLoginError(false, -1, "登录失败");
                    }

                    @Override
                    public void onSuccess(Object data, String msg) {
                        finish();
                    }
                });
            }
            @Override
            protected void onError(int errorCode, String msg) {
                InnerSdkManager.getInstance().notifyLoginError(false, errorCode, msg);
            }
        });
    }

    @Override
    public void onMQagree() {
    	Intent intent = new Intent(this, FloatMenuWebActivity.class);
    	intent.putExtra("url", NetworkApi.getInstance().getAgreementApi());
    	intent.setAction("com.privovo.hs.agree");
    	startActivity(intent);
    }

    @Override
    public void onMQotherLogin() {
        Intent intent = new Intent(this, MasterActivity.class);
        // Returns to the login action. Without the logout extra, onCreate picks the view from the
        // SDK user id and the stored login.
        intent.setAction("com.privovo.hs.login");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onMLoginGetVocieCodeListener() {
    }

    @Override
    public void onMQTryPlay() {
    	// Same flow as onMQTryPlay's counterpart onMLTryPlay, and it shares the static throttle
    	// timestamp, so a tap in one view counts against the other.
    	InnerSdkManager.getInstance().requestNewAccount(new BaseServerCallback<User>(){

            @Override
            public void onSuccess(User data, String msg) {
                Log.d("zenrotor","======onMQTryPlay==========="+data.username);
                InnerSdkManager.getInstance().setAccountCredentials(data.username, data.password);
                Intent intent = new Intent(MasterActivity.this, MasterActivity.class);
                intent.setAction("com.privovo.hs.tryplay");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (System.currentTimeMillis() - lastTryPlayTime <= 300) {
                    lastTryPlayTime = System.currentTimeMillis();
                    Toast.makeText(MasterActivity.this,
                            "操作太频繁，请稍后再试！", Toast.LENGTH_LONG).show();
                } else {
                    lastTryPlayTime = System.currentTimeMillis();

                    if (getIntent() != null &&
                            getIntent().getAction().equals("com.privovo.hs.tryplay")
                    ) return;
                    startActivity(intent);
                    finish();
                }
            }

        });
    }

    @Override
    public void onMTLogin(String username, String pwd) {
    	// Registers the try-play credentials shown in MasterTryView as an account, then records
    	// the login like the other paths.
    	NetworkApi.getInstance().reg(new Mem(username, pwd)).enqueue(new BaseServerCallback<User>(){
            @Override
            protected void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                InnerSdkManager.getInstance().notifyLoginError(false, errorCode, msg);
            }

            @Override
            public void onSuccess(User data, String msg) {
                if (data != null) {
                    InnerSdkManager.getInstance().onLoginSuccessUser(username,pwd,data.fast_login_token,data,new BaseServerCallback(){
                        @Override
                        public void onSuccess(Object data, String msg) {
                            finish();
                        }
                    });
                } else {
                    InnerSdkManager.getInstance().notifyLoginError(false, -1, "登录失败");
                }
            }
        });
    }

    @Override
    public void onMTagree() {
    	String agreementUrl = NetworkApi.getInstance().getAgreementApi();
        Intent intent = new Intent(this, FloatMenuWebActivity.class);
        intent.putExtra("url", agreementUrl);
        intent.setAction("com.privovo.hs.agree");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Back on the pay view closes the voucher list if it is open, otherwise it finishes and
        // reports a cancel.
        if (tv_pay_back!=null&&v == tv_pay_back) {
            if (voucherListView.getVisibility() ==View.VISIBLE){
                notifyBackPay();
            }else {
                finish();
                InnerSdkManager.getInstance().notifyPayError(CODE_PAY_CANCEL, "用户取消支付", realMoney);
            }

        }else if (tv_voucher!=null &&v == tv_voucher){
            notifyShowVouchers();
        }else if (btn_openPay!=null &&v == btn_openPay){
            onOpenPayApp();
        }

    }
    private void onOpenPayApp() {
        if (selectedPayway == null){
            return;
        }else {
            // Without a chosen or preset voucher, the full amount is paid with coupon id "0".
            // Otherwise the discounted price and the voucher id are used.
            if (cp_id == 0){
                // The full price passed here only feeds startPay and the error reports, because
                // the pay request itself carries no price.
                onMPPay(selectedPayway, newProductName,  pageResultBean.getReal_amount(),newPageResultBean,"0");
            }else{
                onMPPay(selectedPayway,newProductName,discountedPrice,newPageResultBean,cp_id+"");
            }
        }
    }

	@Override
	public void onHFLogin(final String userName,String pwd,String token) {
        // Tracks a fast-login event, then has the server check the stored token.
        EventTracker.getInstance().post(EventTracker.EVENT_FAST_LOGIN, null);
		NetworkApi.getInstance().quicklogin(userName, token).enqueue(
                new BaseServerCallback<User>() {
                    @Override
                    protected void onError(int errorCode, String msg) {
                        // A refused token is cleared from UserTokenStore before the error is
                        // reported with true as its first flag.
                        UserTokenStore.clearUserToken();
                        InnerSdkManager.getInstance().notifyLoginError(true,errorCode, msg);
                        finish();
                    }

                    @Override
                    public void onSuccess(final User data, String msg) {

                        // Completion waits two seconds on handler; onHFLogout clears handler, so
                        // switching account during the wait cancels it.
                        handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if(data!=null){
                                    InnerSdkManager.getInstance().onLoginSuccessUser(userName,pwd,data.fast_login_token,data,new BaseServerCallback(){
                                        @Override
                                        public void onSuccess(Object data, String msg) {
                                            finish();
                                        }
                                    });
                                }else{
                                    // A success reply without user data logs the account out and
                                    // notifies the game instead of reporting a login error.
                                    InnerSdkManager.getInstance().logoutAccount();
                                    InnerSdkManager.getInstance().notifyLogout();

                                    finish();
                                }
                            }
                        }, 2000);

                    }
                });
	}
    @Override
    public void onHFLogout() {
        // Pending login completions are dropped first, so they cannot record a login or close the
        // screen after the logout.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        InnerSdkManager.getInstance().logoutAccount();
        // Clearing the SDK user id and setting the logout extra make the new instance show the
        // full login selection.
        InnerSdkManager.getInstance().setSdkUserId("");
        Intent intent = new Intent(MasterActivity.this, MasterActivity.class);
        intent.setAction("com.privovo.hs.login");
        intent.putExtra("com.privovo.hs.logout", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        // The game is notified only after the new login screen has been started.
        InnerSdkManager.getInstance().notifyLogout();
        finish();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Queued voucher messages and delayed login or pay runnables are discarded once the window
        // goes away.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
    @Override
    public void OnLoginAccountListener(String username,String pwd,String code){
        quickLogin(username,pwd,code);

    }

    @Override
    public void OnQuickLoginListener(){
        // Quick login needs a stored username; without one the user is told it has expired and
        // nothing is sent.
        if (userInfoLast==null || TextUtils.isEmpty(userInfoLast.username)){
            Toast.makeText(MasterActivity.this,"快捷登录已失效,请重新登录",Toast.LENGTH_LONG).show();
            return;
        }
        String mUserNameLast=userInfoLast.username;
        String mPwdLast=userInfoLast.password;
        // Example: "13800000000" (1, then 3, then nine digits) matches and uses the stored fast
        // token, while "player01" does not match and logs in with the stored password.
        String phoneRegex = "^[1][3,4,5,6,7,8,9][0-9]{9}$";
        /*若是手机号*/
        Pattern p = Pattern.compile(phoneRegex);
        Matcher m = p.matcher(mUserNameLast);
        if(m.find()) {
            // The token is read from UserLoginInfoDao by the username at the time of the tap.
            String token =UserLoginInfoDao.getInstance(this).getFastoken(mUserNameLast);
            quickLogin(mUserNameLast,mPwdLast,token);
        }else{
            accountLogin(mUserNameLast,mPwdLast);
        }
    }

    @Override
    public void onLoginRandomRegisterListener(String username,String pwd){
        // Random and account registration both go through reg.
        reg(username,pwd);

    }
    @Override
    public void onRegAccountListener(String username, String pwd) {
        reg(username, pwd);
    }
    @Override
    public void OnAccountForgetListener(){
        Intent intent = new Intent(this, FloatMenuWebActivity.class);
        intent.putExtra("url", NetworkApi.getInstance().getForgetPwdApi());
        intent.putExtra("title","找回密码");
        intent.setAction("com.privovo.hs.forget");
        startActivity(intent);
    }
    @Override
    public void OnAgreeListener(){
        Intent intent = new Intent(this, FloatMenuWebActivity.class);
        intent.putExtra("url", NetworkApi.getInstance().getAgreementApi());
        intent.setAction("com.privovo.hs.agree");
        startActivity(intent);
    }

    @Override
    public void OnLoginAccountListener(String username, String pwd) {
        // Same flow as accountLogin, except that super.onError also runs on failure.
        InnerSdkManager.getInstance().login(new Mem(username, pwd), new BaseServerCallback<User>() {
            @Override
            protected void onError(int errorCode, String msg) {
                // Shows the server's message, e.g. a wrong password, on the login screen.
                super.onError(errorCode, msg);
                InnerSdkManager.getInstance().notifyLoginError(false, errorCode, msg);
            }

            @Override
            public void onSuccess(User data, String msg) {
                if (data != null) {
                    InnerSdkManager.getInstance().onLoginSuccessUser(username,pwd,data.fast_login_token,data,new BaseServerCallback(){
                        @Override
                        public void onSuccess(Object data, String msg) {
                            GameState.loginPending = false;
                            finish();
                        }
                    });
                } else {
                    InnerSdkManager.getInstance().notifyLoginError(false, -1, "登录失败");
                }
            }
        });
    }

    /**
     * Registers, then records the login with the typed credentials; unlike accountLogin, it leaves
     * GameState.loginPending untouched.
     */
    private void reg(final String username, final String pwd) {
        NetworkApi.getInstance().reg(new Mem(username, pwd)).enqueue(new BaseServerCallback<User>(){
            @Override
            protected void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                InnerSdkManager.getInstance().notifyLoginError(false, errorCode, msg);
            }

            @Override
            public void onSuccess(User data, String msg) {
                if (data != null) {
                    InnerSdkManager.getInstance().onLoginSuccessUser(username,pwd,data.fast_login_token,data,new BaseServerCallback(){
                        @Override
                        public void onSuccess(Object data, String msg) {
                            finish();
                        }
                    });
                } else {
                    InnerSdkManager.getInstance().notifyLoginError(false, -1, "登录失败");
                }
            }
        });
    }
    //下面的是一键登录代码
    public void sdkInit(String secretInfo) {
        // The listener handles both the auth-page launch and the token result, and it hides the
        // spinner that getLoginToken showed.
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                hideLoadingDialog();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // Code 600001 is only logged. Only 600000 carries a token, which goes to the
                    // server, after which the listener is detached.
                    if ("600001".equals(tokenRet.getCode())) {
                        Log.i("TAG", "唤起授权页成功：" + s);
                    }
                    if ("600000".equals(tokenRet.getCode())) {
                        Log.i("TAG", "获取token成功：");
                        getResultWithToken(tokenRet.getToken());
                        mPhoneNumberAuthHelper.setAuthListener(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                Log.e("TAG", "获取token失败：" + s);
                hideLoadingDialog();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // Failure codes other than 700000 show the helper's message and switch to the
                    // account login view; the listener is detached in every case, parse errors
                    // included.
                    if (!"700000".equals(tokenRet.getCode())) {
                        Toast.makeText(getApplicationContext(),tokenRet.getMsg()+"\n 一键登录失败切换到其他登录方式", Toast.LENGTH_SHORT).show();
                        onAccountLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mPhoneNumberAuthHelper.setAuthListener(null);
            }
        };
        // The helper is bound to this activity and listener, and setAuthSDKInfo follows before any
        // token can be requested.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(MasterActivity.this, mTokenResultListener);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        mPhoneNumberAuthHelper.setAuthSDKInfo(secretInfo);
    }
    public void configAuthPage() {
        // Builds the one-tap auth dialog: picks its orientation, sizes it from the screen in dp
        // and places its items in tenths of its height.
        int w = 0;
        int h = 0;
        int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        if (InnerSdkManager.getInstance().getScreenOrientation() == 1) {//竖屏
            // Earlier custom layouts are removed before the one below is added.
            mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
            mPhoneNumberAuthHelper.removeAuthRegisterViewConfig();
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            // On Android 8.0 the page uses SCREEN_ORIENTATION_BEHIND, and updateScreenSize then
            // measures with the activity's requested orientation.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
            }
            updateScreenSize(orientation);
            w = (int) (mScreenWidthDp * 0.9f);
            h = (int) (mScreenHeightDp * 0.47f);

        } else {//横屏
            mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
            mPhoneNumberAuthHelper.removeAuthRegisterViewConfig();
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                // In landscape on Android 8.0 the old request is saved and landscape is requested
                // on this activity, so BEHIND resolves to landscape.
                mOldScreenOrientation = getRequestedOrientation();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                orientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
            }
            updateScreenSize(orientation);
            w = (int) (mScreenWidthDp * 0.9f);
            // Landscape screens taller than 820 dp use the smaller fraction.
            if (mScreenHeightDp > 820) {
                h = (int) (mScreenHeightDp * 0.4f);

            } else {
                h = (int) (mScreenHeightDp * 0.45f);
            }
        }
        // Example, portrait 400 x 800 dp: w = 360, h = 376 - 50 = 326, so offsetYItem is 32.
        h = h - 50;

        // With offsetYItem 32, the number sits at 37, the slogan at 96 and the button at 128, and
        // the button is (int)(32 * 1.4) = 44 high and w - 40 = 320 wide.
        int offsetYItem = h / 10;

        mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(RUtils.layout(getApplicationContext(), "custom_port_dialog_action_bar"), new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // btn_close in the custom header closes the auth page.
                        findViewById(RUtils.id(getApplicationContext(), "btn_close")).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPhoneNumberAuthHelper.quitLoginPage();
                            }
                        });
                    }
                })
                .build());

        // The dialog takes w and h from above, with navigation, switch-account and the privacy
        // checkbox hidden.
        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《示例游戏平台用户服务协议》", NetworkApi.getInstance().getAgreementApi())
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#002E00"))
                .setPrivacyState(false)
                .setCheckboxHidden(true)
                .setNavHidden(true)
                .setSwitchAccHidden(true)
                .setNavReturnHidden(true)
                .setDialogBottom(false)
                .setNavColor(Color.TRANSPARENT)
                .setWebNavColor(Color.BLUE)
                .setLogoOffsetY(0)
                .setLogoWidth(42)
                .setLogoHeight(42)
                .setLogoImgPath("mytel_app_launcher")

                .setNumFieldOffsetY(offsetYItem + 5)
                .setNumberSize(17)

                .setLogBtnWidth(w - 40)
                .setLogBtnMarginLeftAndRight(15)
                .setLogBtnHeight((int) (offsetYItem * 1.4))
                .setLogBtnTextSize(16)
                .setLogBtnBackgroundPath("login_btn_bg")

                .setLogBtnOffsetY(offsetYItem * 4)
                .setSloganText("为了您的账号安全，请先绑定手机号")
                .setSloganOffsetY(offsetYItem * 3)
                .setSloganTextSize(11)

                .setPageBackgroundPath("dialog_page_background")
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")

                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")

                .setDialogWidth(w)
                .setDialogHeight(h)
                .setScreenOrientation(orientation)
                .create());
    }

    /**
     * 获取校验token结果
     * @param token
     */
    public void getResultWithToken(final String token) {

        // The request is started from an ExecutorManager thread, and the success path does its
        // work through handler on the main thread.
        ExecutorManager.run(new Runnable() {
            @Override
            public void run() {
                NetworkApi.getInstance().aliyunLogin(token).enqueue(new BaseServerCallback<User>(){

                    @Override
                    protected void onError(int errorCode, String msg) {
                        UserTokenStore.clearUserToken();
                        InnerSdkManager.getInstance().notifyLoginError(true,errorCode, msg);
                        finish();
                    }

                    @Override
                    public void onSuccess(final User data, final String phoneNumber) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (data!=null){
                                    InnerSdkManager.getInstance().onLoginSuccessUser(phoneNumber,data.fast_login_token,data.fast_login_token,data,new BaseServerCallback(){

                                        @Override
                                        public void onSuccess(Object data, String msg) {
                                            // The auth page is closed before the activity
                                            // finishes.
                                            finishAfterAuthPage();
                                        }
                                    });
                                }else{
                                    InnerSdkManager.getInstance().logoutAccount();
                                    InnerSdkManager.getInstance().notifyLogout();

                                    finish();
                                }
                            }
                        }, 1000);
                    }
                });
            }
        });


    }
    public void finishAfterAuthPage(){
        // quitLoginPage runs first, and finish follows one second later on handler.
        mPhoneNumberAuthHelper.quitLoginPage();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run(){
                finish();
            }
        }, 1000);
    }
    /**
     * 展示loading对话框
     *
     * @param msg 要展示的信息
     */
    public void showLoadingDialog(String msg) {
        // One dialog is created on first use and reused; later calls only replace its message.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * 隐藏loading对话框
     */
    public void hideLoadingDialog() {
        // Does nothing if no dialog was ever shown.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
    /**
     * 请求手机校验token
     *
     * @param timeOut 超时时间
     */
    public void getLoginToken(int timeOut) {
        // Starts the token request, then shows the spinner that the token listener hides on either
        // outcome.
        mPhoneNumberAuthHelper.getLoginToken(this, timeOut);
        showLoadingDialog("正在唤起授权页");
    }

    /**
     * 自定义手机号控件
     */
    private ImageView initNumberView() {
        // A 30 dp square phone icon with a 30 dp left margin, laid out for a RelativeLayout
        // parent.
        ImageView logImg = new ImageView(this);
        logImg.setImageResource(RUtils.drawable(getApplicationContext(), "phone"));
        logImg.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                SizeUtils.dp2px(30),
                SizeUtils.dp2px(30));
        lps.setMargins(SizeUtils.dp2px(30), 0, 0, 0);
        logImg.setLayoutParams(lps);
        return logImg;
    }

    /*一键登录*/
    private void oneKeyLogin(){
        // Fetches the helper again with the current listener, configures the page and requests a
        // token with timeout 5000.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(MasterActivity.this, mTokenResultListener);
        if (InnerSdkManager.getInstance().getScreenOrientation() == 1) {
            configAuthPage();
        } else {
            configAuthPage();
        }
        getLoginToken(5000);
    }
    /*选择登录类型*/
    @Override
    public void onALPLogin() {
        // sdkInit must run first, because oneKeyLogin uses the listener and helper it creates.
        sdkInit(Secret);
        oneKeyLogin();
    }

    @Override
    public void onAccountLogin() {
        // LoginView.isLogin is static and is set before the view is built: true when a fast token
        // is stored for the last user.
        LoginView.isLogin = !TextUtils.isEmpty(userInfoLast.fastoken);
        LoginView loginView = new LoginView(this);
        loginView.setMobileRegisterListener(this);
        loginView.setAccountRegisterListener(this);
        loginView.setQuickRegisterListener(this);
        loginView.setOnLoginBackListener(this);
        setContentView(loginView);
    }

    @Override
    public void onLoginBack() {
        // Builds the selection view again with the same listeners as loginView, keeping the
        // current window size.
        SelectLoginView selectLoginView = new SelectLoginView(this);
        selectLoginView.setOnALLoginListener(this);
        selectLoginView.setOnAccountLoginListener(this);
        selectLoginView.setOnAgreeAgreementListener(this);
        selectLoginView.setOnAgreePrivacyListener(this);
        setContentView(selectLoginView);
    }

    @Override
    public void onAgreeAgreement() {
        Intent intent = new Intent(this, FloatMenuWebActivity.class);
        // The user agreement and the privacy page both use the agree action with different URLs
        // from NetworkApi.
        intent.putExtra("url", NetworkApi.getInstance().userAgreementApi());
        intent.setAction("com.privovo.hs.agree");
        startActivity(intent);
    }

    @Override
    public void onAgreePrivacy() {
        Intent intent = new Intent(this, FloatMenuWebActivity.class);
        intent.putExtra("url", NetworkApi.getInstance().userPrivacyApi());
        intent.setAction("com.privovo.hs.agree");
        startActivity(intent);
    }

    @Override
    public void onAutoLogin(final String number) {
        // Logs in with the number alone, and both outcomes are handled one second later on
        // handler.
        InnerSdkManager.getInstance().login(new Mem(number), new BaseServerCallback<User>() {
            @Override
            protected void onError(final int errorCode, final String msg) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the selection view is built again before the error is
                        // reported.
                        loginView();
                        InnerSdkManager.getInstance().notifyLoginError(false, errorCode, msg);
                    }
                }, 1000);
            }

            @Override
            public void onSuccess(final User data, String msg) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            InnerSdkManager.getInstance().onLoginSuccessUser(data.username, data.password, data.fast_login_token, data, new BaseServerCallback() {
                                @Override
                                public void onSuccess(Object data, String msg) {
                                    GameState.loginPending = false;
                                    finish();
                                }
                            });
                        } else {
                            // Missing user data reuses onError, which waits another second, so the
                            // selection view appears about two seconds after the reply.
                            onError(0, null);
                        }
                    }
                }, 1000);

            }
        });
    }

    @Override
    public void onBackPressed() {
        // While GameState.loginViewShown is set, the back key does nothing on any screen of this
        // activity, the pay view included.
        if (!GameState.loginViewShown) {
            super.onBackPressed();
        }
    }
    /**
     * Converts the screen size to dp and stores it turned to match the given orientation, so width
     * and height follow the auth page instead of the current display.
     */
    protected void updateScreenSize(int screenOrientation) {
        int widthPixels = AppUtils.getPhoneWidthPixels(this);
        int heightPixels = AppUtils.getPhoneHeightPixels(this);
        int rotation = getWindowManager().getDefaultDisplay().getRotation();

        int screenWidthDp = AppUtils.px2dp(this, widthPixels);
        int screenHeightDp = AppUtils.px2dp(this, heightPixels);

        // BEHIND is replaced by this activity's requested orientation before the match below.
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            screenOrientation = getRequestedOrientation();
        }

        // Landscape requests force rotation 90 and portrait requests force 180; any other value
        // keeps the display's rotation.
        switch (screenOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                rotation = Surface.ROTATION_90;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                rotation = Surface.ROTATION_180;
                break;
        }

        // Example: 360 x 780 dp with a landscape request gives rotation 90, so mScreenWidthDp
        // becomes 780 and mScreenHeightDp 360.
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                this.mScreenWidthDp = screenWidthDp;
                this.mScreenHeightDp = screenHeightDp;
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                this.mScreenWidthDp = screenHeightDp;
                this.mScreenHeightDp = screenWidthDp;
                break;
        }
    }


    public void notifyGoPay(float money){
        // The float is boxed into the message, and the handler rounds it to two decimals before
        // showing it.
        handler.sendMessage(Message.obtain(handler, MSG_PAY_VIEW,money));
    }
    /**
     * Each notify method only queues a message; the screen changes after the current callback
     * returns.
     */
    public void notifyRefreshSuccess(JuanDetails juanDetails){
        handler.sendMessage(Message.obtain(handler, MSG_REFRESH_SUC,juanDetails));
    }
    public void notifyRefreshFailed(JuanDetails juanDetails){
        handler.sendMessage(Message.obtain(handler, MSG_REFRESH_FAIL, juanDetails));
    }
    public void notifyShowVouchers(){
        handler.sendMessage(Message.obtain(handler, MSG_SHOW_VOUCHERS));
    }
    public void notifyBackPay(){
        handler.sendMessage(Message.obtain(handler, MSG_BACK_PAY_VIEW));
    }


    /* 显示代金券列表界面*/
    private void showVoucherListView(){
        // The pay layout and the voucher list are never shown together.
        mast_ll_root.setVisibility(View.GONE);
        voucherListView.setVisibility(View.VISIBLE);

    }
    /*显示抵扣填充的界面*/
    private void showDiscountedPayView(float money) {
        mast_ll_root.setVisibility(View.VISIBLE);
        voucherListView.setVisibility(View.GONE);
        // Both price labels show the rounded voucher price, such as 17.46元, and the voucher label
        // shows the tapped voucher's title.
        tv_real_price.setText(money + "元");
        tv_voucher.setText(voucherTitle);
        tv_prepay_price.setText(money + "元");

    }
    private void setMasterBackPayView() {
        mast_ll_root.setVisibility(View.VISIBLE);
        voucherListView.setVisibility(View.GONE);
    }

    private void setWindowSize() {
        // Portrait (orientation 1) and landscape get different size values for the login selection
        // window.
        if ((InnerSdkManager.getInstance().getScreenOrientation() == 1)) {
            MetricUtil.setWindowDisplayMode(this, 450, 0.83f, 0.90f, Gravity.NO_GRAVITY);
        } else {
            MetricUtil.setWindowDisplayMode(this, 317, 0.83f, 1.00f, Gravity.NO_GRAVITY);
        }
    }



}
