/*
 * Builds a login chooser screen in code. It shows a logo header, a column with one-tap phone login
 * and account login buttons, a consent row with a checkbox and a tappable agreement/privacy
 * sentence, and a health notice aligned to the bottom. Every button and the checkbox send clicks
 * to onClick. Until the box is checked, onClick refuses every action except toggling the checkbox
 * and shows a toast instead. Host code supplies behaviour through four single-slot listener
 * setters; each callback is null-checked, so an unset listener makes its control do nothing.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.zenrotor.sdkmaster.ui.view.BasicView;
import com.zenrotor.sdkmaster.utils.Decorator;
import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.RUtils;
import com.zenrotor.sdkmaster.utils.ResourceLoader;

public class SelectLoginView extends BasicView implements View.OnClickListener {


    LinearLayout agreementLayout;
    RelativeLayout relativeLayout;
    LinearLayout adviceLayout;

    private CheckBox agreeChckBox;

    private TextView msgText;

    private TextView tv_agreement;

    private Button phoneLoginButton;
    private Button accountLoginButton;

    private Button wxLoginBtn;
    private Button qqLoginBtn;

    private LoginPagerAdapter adapter;
    private SlideViewPager mViewPager;
    private String TAG = "LoginView";
    public static boolean isLogin = false;

    LinearLayout mlinearLayout;
    TabViewPagerHead viewPagerTabHead;
    private FragmentActivity mContext;

    private ImageView imageView_logo;
    private OnALLoginListener onALLoginListener;
    private OnAccountLoginListener onAccountLoginListener;

    private OnAgreePrivacyListener onAgreePrivacyListener;
    private OnAgreeAgreementListener onAgreeAgreementListener;


    public View view;

    /**
     * Returns true when the package manager knows the named package. getApplicationInfo throws
     * NameNotFoundException for unknown names, which is turned into false.
     * GET_UNINSTALLED_PACKAGES widens the lookup to packages that were uninstalled with their data
     * kept. Null or empty names return false without querying.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public SelectLoginView(FragmentActivity context) {
        super(context);
    }

    public SelectLoginView(FragmentActivity context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectLoginView(FragmentActivity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        // The cast only succeeds for a FragmentActivity, so init throws ClassCastException for any
        // other Context.
        mContext = (FragmentActivity) context;
        int mOrientation = getResources().getConfiguration().orientation;
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackground(mContext.getResources().getDrawable(RUtils.drawable(mContext, "huo_login_bg")));
        setAlpha(1f);
        int dip3 = MetricUtil.getDip(mContext, 3);
        // Horizontal and bottom padding are 3dp, but the top padding is a raw 15 pixels and is not
        // scaled by screen density.
        setPadding(dip3, 15, dip3, dip3);

        RelativeLayout mview = new RelativeLayout(mContext);
        mview.setId(ID.next());
        RelativeLayout.LayoutParams mviewParam = null;
        // Landscape and portrait both give the header a full-width, 55dp-tall box.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            mviewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(mContext, 55));
        } else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            mviewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(mContext, 55));
        }
        mviewParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mview.setLayoutParams(mviewParam);
        addView(mview);

        imageView_logo = new ImageView(mContext);
        RelativeLayout.LayoutParams picLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        picLayoutParams.setMargins(0, 0, 0, 0);
        picLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The logo width is overridden to a fixed 650 pixels, not dp, while its height still
        // matches the 55dp header; CENTER_IN_PARENT centres it inside that header.
        picLayoutParams.width = 650;
        Drawable picImage = ResourceLoader.getBitmapDrawableFromAssets(mContext, "sdk_logo.png");
        imageView_logo.setImageDrawable(picImage);
        imageView_logo.setLayoutParams(picLayoutParams);
        mview.addView(imageView_logo);




        //本机号码一键登录
        int padding = MetricUtil.getDip(context, 20);
        mlinearLayout = new LinearLayout(mContext);
        mlinearLayout.setId(ID.next());
        mlinearLayout.setPadding(padding, imageView_logo.getHeight(), padding, 0);
        RelativeLayout.LayoutParams mlinearLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // BELOW needs the header's id, which is why mview got an id from ID.next() before this
        // rule; the consent row hangs under this column the same way.
        mlinearLayoutParams.addRule(RelativeLayout.BELOW, mview.getId());
        mlinearLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mlinearLayout.setOrientation(LinearLayout.VERTICAL);
        mlinearLayout.setLayoutParams(mlinearLayoutParams);
        addView(mlinearLayout);




        // Clicks go to this view's onClick, which forwards to the phone login listener only after
        // the consent box is checked.
        phoneLoginButton = new Button(context);
        phoneLoginButton.setId(ID.next());
        phoneLoginButton.setText("本机号码一键登录");
        phoneLoginButton.setTextColor(Color.WHITE);
        phoneLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        Drawable oAuthButton = ResourceLoader.getBitmapDrawableFromAssets(context, "login_oneClick_de.png");
        Drawable oAuthButton_touch = ResourceLoader.getBitmapDrawableFromAssets(context, "login_oneClick_touch.png");
        Decorator.setStateImage(phoneLoginButton, oAuthButton, oAuthButton_touch, oAuthButton);
        RelativeLayout.LayoutParams phoneLoginParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 45));
        // The top margin is a raw 10 pixels and the bottom margin 10dp; the bottom margin is the
        // gap above the account button in the vertical column.
        phoneLoginParams.setMargins(0, 10, 0, MetricUtil.getDip(context, 10));
        phoneLoginParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        phoneLoginButton.setLayoutParams(phoneLoginParams);
        phoneLoginButton.setOnClickListener(this);
        mlinearLayout.addView(phoneLoginButton);





        accountLoginButton = new Button(context);
        accountLoginButton.setId(ID.next());
        accountLoginButton.setText("账号登录");
        accountLoginButton.setTextColor(Color.WHITE);
        accountLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        Drawable accountButton = ResourceLoader.getBitmapDrawableFromAssets(context, "sdk_login_de.png");
        Drawable accountButton_touch = ResourceLoader.getBitmapDrawableFromAssets(context, "sdk_login_touch.png");
        Decorator.setStateImage(accountLoginButton, accountButton, accountButton_touch, accountButton);
        RelativeLayout.LayoutParams accountLoginParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 45));
        accountLoginParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        accountLoginButton.setLayoutParams(accountLoginParams);
        accountLoginButton.setOnClickListener(this);
        mlinearLayout.addView(accountLoginButton);



        //同意协议
        agreementLayout = new LinearLayout(mContext);
        agreementLayout.setId(ID.next());
        RelativeLayout.LayoutParams agreementLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 55));
        agreementLayoutParams.setMargins(MetricUtil.getDip(context, 8), 0, MetricUtil.getDip(context, 5), 0);
        agreementLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        agreementLayoutParams.addRule(RelativeLayout.BELOW, mlinearLayout.getId());
        agreementLayout.setPadding(0, 0, 0, MetricUtil.getDip(context, 0));
        agreementLayout.setOrientation(LinearLayout.HORIZONTAL);
        agreementLayout.setLayoutParams(agreementLayoutParams);
        addView(agreementLayout);


        //三方登录
        relativeLayout = new RelativeLayout(mContext);
        relativeLayout.setId(ID.next());
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 55));
        relativeLayoutParams.setMargins(MetricUtil.getDip(context, 8), 0, MetricUtil.getDip(context, 5), 0);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayoutParams.addRule(RelativeLayout.BELOW, agreementLayout.getId());
        relativeLayout.setPadding(0, 0, 0, MetricUtil.getDip(context, 0));
       relativeLayout.setBackgroundColor(Color.WHITE);
        relativeLayout.setLayoutParams(relativeLayoutParams);



        //文字介绍
        adviceLayout = new LinearLayout(mContext);
        RelativeLayout.LayoutParams adviceLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adviceLayoutParams.setMargins(MetricUtil.getDip(context, 8), 0, MetricUtil.getDip(context, 8), 0);
        adviceLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adviceLayout.setPadding(0, 0, 0, MetricUtil.getDip(context, 0));
        adviceLayout.setGravity(Gravity.BOTTOM);
        adviceLayout.setOrientation(LinearLayout.VERTICAL);
        adviceLayout.setLayoutParams(adviceLayoutParams);
        addView(adviceLayout);
        //同意
        agreeChckBox = new CheckBox(context);
        agreeChckBox.setId(ID.next());
        RelativeLayout.LayoutParams agreeLayoutParams = new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 35), MetricUtil.getDip(context, 35));
        agreeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        agreeChckBox.setLayoutParams(agreeLayoutParams);
        // ColorStateList picks the first row whose states match. A pressed checkbox is therefore
        // tinted black, and any other enabled or checkable state is tinted white. Moving the
        // pressed row below the enabled row would hide the black tint.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_checkable},
                new int[]{android.R.attr.state_enabled},
        };
        ColorStateList colors = new ColorStateList(states, new int[]{Color.BLACK, Color.WHITE, Color.WHITE});
        agreeChckBox.setButtonTintList(colors);
        agreeChckBox.setScaleX(0.9f);
        agreeChckBox.setScaleY(0.9f);
        // onClick skips the consent check for the checkbox itself, so this toggle matches no
        // branch there and only changes the checked state.
        agreeChckBox.setOnClickListener(this);
        agreementLayout.addView(agreeChckBox);

        //三方登录
        TextView tv_auth = new TextView(context);
        tv_auth.setId(ID.next());
        // Zero-height, 40dp-wide anchor: the WeChat button is placed LEFT_OF it and the QQ button
        // RIGHT_OF it, so its width is the gap between the two icons.
        RelativeLayout.LayoutParams tv_authParams = new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 40), 0);
        tv_authParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv_auth.setLayoutParams(tv_authParams);
        relativeLayout.addView(tv_auth);


        wxLoginBtn = new Button(context);
        wxLoginBtn.setId(ID.next());
        Drawable wxDrawable_de = ResourceLoader.getBitmapDrawableFromAssets(context, "share_wechat.png");
        Drawable wxDrawable_touch = ResourceLoader.getBitmapDrawableFromAssets(context, "share_wechat.png");
        // Default and touch states use the same asset, so the WeChat icon does not change when
        // pressed; the same holds for the QQ icon below.
        Decorator.setStateImage(wxLoginBtn, wxDrawable_de, wxDrawable_touch, wxDrawable_de);
         RelativeLayout.LayoutParams wxLayoutParams = new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 45), MetricUtil.getDip(context, 45));
         wxLayoutParams.addRule(RelativeLayout.LEFT_OF, tv_auth.getId());
          wxLoginBtn.setLayoutParams(wxLayoutParams);
          wxLoginBtn.setOnClickListener(this);
        relativeLayout.addView(wxLoginBtn);

        qqLoginBtn = new Button(context);
        qqLoginBtn.setId(ID.next());
        Drawable qqDrawable_de = ResourceLoader.getBitmapDrawableFromAssets(context, "share_qq.png");
        Drawable qqDrawable_touch = ResourceLoader.getBitmapDrawableFromAssets(context, "share_qq.png");
        Decorator.setStateImage(qqLoginBtn, qqDrawable_de, qqDrawable_touch, qqDrawable_de);
        RelativeLayout.LayoutParams qqLayoutParams = new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 45), MetricUtil.getDip(context, 45));
        qqLayoutParams.addRule(RelativeLayout.RIGHT_OF, tv_auth.getId());
        qqLoginBtn.setLayoutParams(qqLayoutParams);
        qqLoginBtn.setOnClickListener(this);
        relativeLayout.addView(qqLoginBtn);


        //协议
        RelativeLayout.LayoutParams tv_agreementParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_agreementParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        TextView tv_agreement = new TextView(context);
        tv_agreement.setLayoutParams(tv_agreementParams);
        tv_agreement.setId(ID.next());
        tv_agreement.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        SpannableStringBuilder tv_agreement_Str = new SpannableStringBuilder();
        tv_agreement.setTextColor(Color.parseColor("#c3c3c3"));
        //设置超链接
        String agreement = "阅读并同意《用户协议》和《隐私政策》";
        tv_agreement_Str.append(Html.fromHtml(agreement));
        // Tapping 《用户协议》 calls the agreement listener when one is set; it does not tick the
        // consent box and is not gated by it.
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(onAgreeAgreementListener != null){
                    onAgreeAgreementListener.onAgreeAgreement();
                }
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(onAgreePrivacyListener != null){
                    onAgreePrivacyListener.onAgreePrivacy();
                }
            }
        };
        // The end index 5+6 = 11 is exclusive, so the span covers exactly 《用户协议》, indices 5
        // through 10.
        tv_agreement_Str.setSpan(agreementSpan, 5, 5+6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agreement.setText(tv_agreement_Str);
        // Characters 12 to 17 cover 《隐私政策》 (end index 18 exclusive); a tap here calls the
        // privacy listener.
        tv_agreement_Str.setSpan(privacySpan, 12, 12+6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agreement.setText(tv_agreement_Str);
        //设置字体颜色
        tv_agreement_Str.setSpan(new ForegroundColorSpan(Color.parseColor("#83af28")), 5, 5+6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agreement_Str.setSpan(new ForegroundColorSpan(Color.parseColor("#83af28")), 12, 12+6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpans,
        // and neither listener would fire.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        // This last setText runs after all four spans are on the builder and the movement method
        // is set, so the view shows both links and both colours.
        tv_agreement.setText(tv_agreement_Str);
        tv_agreement.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        agreementLayout.addView(tv_agreement);


        // Fixed five-line notice, grey, 13dp and centred, placed in the bottom-aligned advice
        // layout.
        msgText = new TextView(context);
        msgText.setId(ID.next());
        msgText.setText("《健康游戏忠告》 \n" +
                "抵制不良游戏，拒绝盗版游戏。\n" +
                "注意自我保护，谨防受骗上当。\n" +
                "适度游戏益脑，沉迷游戏伤身。\n" +
                "合理安排时间，享受健康生活。");
        msgText.setTextColor(Color.parseColor("#c3c3c3"));
        msgText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        msgText.setGravity(Gravity.CENTER);
        adviceLayout.addView(msgText);
    }
    @Override
    public void onClick(View view) {
        // Every control except the checkbox is gated. While the box is unchecked, a toast asks the
        // user to accept the terms and the click is dropped. For example, tapping account login
        // before ticking shows the toast and onAccountLogin is not called; after ticking, the same
        // tap reaches the listener.
        if (view!=agreeChckBox){
            if(!agreeChckBox.isChecked()){
                Toast.makeText(getContext(),"请先阅读并同意用户政策和隐私协议",Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (view == phoneLoginButton) {
            if (onALLoginListener != null) onALLoginListener.onALPLogin();
        } else if (view == accountLoginButton) {
            Log.i("accountLoginButton","accountLoginButton");
            if(onAccountLoginListener != null) onAccountLoginListener.onAccountLogin();

        } else if (view == wxLoginBtn) {
            // The WeChat and QQ branches only write a log entry; no listener is called for them.
            Log.i("wxLoginBtn","wxLoginBtn");
        }else if (view == qqLoginBtn){
            Log.i("qqLoginBtn","qqLoginBtn");
        }
    }

    /**
     * Callback for the one-tap phone login button, called from onClick once consent is checked.
     */
    public interface OnALLoginListener {
        public void onALPLogin();
    }

    /**
     * Callback for the account login button, also called only after consent is checked.
     */
    public interface OnAccountLoginListener {
        public void onAccountLogin();
    }

    /**
     * Callback for taps on 《隐私政策》; these taps do not pass through onClick, so the checkbox does
     * not gate them.
     */
    public interface OnAgreePrivacyListener {
        public void onAgreePrivacy();
    }

    /**
     * Callback for taps on 《用户协议》, likewise not gated by the checkbox.
     */
    public interface OnAgreeAgreementListener {
        public void onAgreeAgreement();
    }


    /**
     * Each setter holds one listener and replaces any earlier one; passing null turns the matching
     * action into a no-op because every call site checks for null.
     */
    public void setOnALLoginListener(OnALLoginListener onALLoginListener) {
        this.onALLoginListener = onALLoginListener;
    }
    public void setOnAccountLoginListener(OnAccountLoginListener onAccountLoginListener) {
        this.onAccountLoginListener = onAccountLoginListener;
    }

    public void setOnAgreeAgreementListener(OnAgreeAgreementListener onAgreeAgreementListener) {
        this.onAgreeAgreementListener = onAgreeAgreementListener;
    }

    public void setOnAgreePrivacyListener(OnAgreePrivacyListener onAgreePrivacyListener) {
        this.onAgreePrivacyListener = onAgreePrivacyListener;
    }
}
