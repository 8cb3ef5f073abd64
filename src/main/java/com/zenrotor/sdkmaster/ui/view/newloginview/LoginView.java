package com.zenrotor.sdkmaster.ui.view.newloginview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenrotor.sdkmaster.ui.view.newloginview.fragment.AccountRegisterFragment;
import com.zenrotor.sdkmaster.ui.view.newloginview.fragment.PhoneRegisterFragment;
import com.zenrotor.sdkmaster.ui.view.newloginview.fragment.QuickRegisterFragment;
import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.RUtils;
import com.zenrotor.sdkmaster.utils.ResourceLoader;

import java.util.Arrays;
import java.util.List;

/**
 * The account login screen: a back arrow and tabs over the phone, account and quick-register
 * fragments, whose callbacks are handed on to this view's listeners.
 */
public class LoginView extends LinearLayout implements PhoneRegisterFragment.OnMasterGlobalListener,
        AccountRegisterFragment.AccountRegisterGlobalListener, QuickRegisterFragment.QuickRegisterGlobalListener {

    /** True when a login token is stored: the fragments then log in instead of registering. */
    public static boolean isLogin = false;

    private MobileRegisterListener mobileRegisterListener;
    private AccountRegisterListener accountRegisterListener;
    private QuickRegisterListener quickRegisterListener;
    private OnLoginBackListener onLoginBackListener;

    public LoginView(FragmentActivity activity) {
        super(activity);
        setOrientation(VERTICAL);
        // The drawable is looked up by name. If no huo_login_bg exists, the id is 0 and
        // getDrawable throws Resources.NotFoundException.
        setBackground(getResources().getDrawable(RUtils.drawable(activity, "huo_login_bg")));

        ImageView back = new ImageView(activity);
        // Throws IllegalArgumentException if the asset is missing.
        back.setImageDrawable(ResourceLoader.getBitmapDrawableFromAssets(activity, "huo_sdk_float_ic_back.png"));
        int size = MetricUtil.getDip(activity, 30);
        back.setLayoutParams(new LayoutParams(size, size));
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back listener must be set before the arrow can be tapped.
                onLoginBackListener.onLoginBack();
            }
        });
        addView(back);

        // isLogin is read only here, so it must be set before this view is built. Changing it
        // later does not reach fragments that already exist.
        PhoneRegisterFragment phone = PhoneRegisterFragment.getInstance(isLogin);
        phone.setOnMasterGlobalListener(this);
        AccountRegisterFragment account = AccountRegisterFragment.getInstance(isLogin);
        account.setAccountRegisterListener(this);
        QuickRegisterFragment quick = QuickRegisterFragment.getInstance(isLogin);
        quick.setQuickRegisterGlobalListener(this);
        // Tab order is phone, account, then quick register. titles must keep the same order and
        // count.
        List<Fragment> pages = Arrays.<Fragment>asList(phone, account, quick);
        List<String> titles = Arrays.asList("手机登录", "账号登录", "一键注册");

        SlideViewPager pager = new SlideViewPager(activity);
        // FragmentPagerAdapter needs a container id.
        pager.setId(ID.next());
        // A limit equal to the page count keeps every page's view alive, so text typed on one tab
        // survives switching to another.
        pager.setOffscreenPageLimit(pages.size());
        // Uses the activity's fragment manager, so the fragments are added into the pager by its
        // generated id.
        pager.setAdapter(new LoginPagerAdapter(activity.getSupportFragmentManager(), pages, titles));
        TabViewPagerHead head = new TabViewPagerHead(activity);
        // The tab head is 40 dp high and reads its titles from the adapter.
        head.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(activity, 40)));
        head.setViewPager(pager);
        addView(head);
        // A height of 0 with weight 1 gives the pager all the height left under the back arrow and
        // the tab head.
        pager.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addView(pager);
    }

    /**
     * The forwarding methods below call their listeners with no null check. All four setters must
     * be called before the tabs are used.
     */
    public void setMobileRegisterListener(MobileRegisterListener l) {
        mobileRegisterListener = l;
    }

    public void setAccountRegisterListener(AccountRegisterListener l) {
        accountRegisterListener = l;
    }

    public void setQuickRegisterListener(QuickRegisterListener l) {
        quickRegisterListener = l;
    }

    public void setOnLoginBackListener(OnLoginBackListener l) {
        onLoginBackListener = l;
    }

    // Phone tab
    @Override
    public void onMasterRegisterNmberlListener(String phoneNumber, String code) {
        mobileRegisterListener.onMLoginRegisterListener(phoneNumber, code);
    }

    /**
     * The quick-login links of the phone, account and quick tabs all end at the same
     * OnQuickLoginListener.
     */
    @Override
    public void onMasterQuickLoginListener() {
        quickRegisterListener.OnQuickLoginListener();
    }

    /**
     * All three tabs' agreement links go to OnAgreeListener.
     */
    @Override
    public void onCheckProtocolListener() {
        quickRegisterListener.OnAgreeListener();
    }

    @Override
    public void onGetCodeListener() {
        // The phone tab sends the code itself.
    }

    @Override
    public void onGetVoiceCodeListener() {
        mobileRegisterListener.onMLoginGetVocieCodeListener();
    }

    // Account tab
    @Override
    public void onLoginAccountListener(String account, String password) {
        accountRegisterListener.OnLoginAccountListener(account, password);
    }

    @Override
    public void onRegAccountListener(String account, String password) {
        accountRegisterListener.onRegAccountListener(account, password);
    }

    @Override
    public void onAccountForgetPAWListener() {
        accountRegisterListener.OnAccountForgetListener();
    }

    @Override
    public void onAccountQuickListener() {
        quickRegisterListener.OnQuickLoginListener();
    }

    @Override
    public void onAccountAgreementListener() {
        quickRegisterListener.OnAgreeListener();
    }

    /**
     * The overload with a verification code. The code is handed on unchanged.
     */
    @Override
    public void onLoginAccountListener(String account, String password, String vcode) {
        accountRegisterListener.OnLoginAccountListener(account, password, vcode);
    }

    // Quick-register tab
    @Override
    public void onLoginQuickRegisterListener(String username, String password) {
        // The random account made by the quick tab arrives as username and password.
        quickRegisterListener.onLoginRandomRegisterListener(username, password);
    }

    @Override
    public void onQuickLoginListener() {
        quickRegisterListener.OnQuickLoginListener();
    }

    @Override
    public void onLoginAgreementResgiterListener() {
        quickRegisterListener.OnAgreeListener();
    }

    /**
     * Implemented by the host, which performs the actual login or register.
     */
    public interface MobileRegisterListener {
        void onMLoginRegisterListener(String phone, String code);

        void onMLoginGetVocieCodeListener();
    }

    public interface AccountRegisterListener {
        void OnLoginAccountListener(String username, String pwd);

        void OnLoginAccountListener(String username, String pwd, String code);

        void onRegAccountListener(String username, String pwd);

        void OnAccountForgetListener();
    }

    public interface QuickRegisterListener {
        void onLoginRandomRegisterListener(String username, String pwd);

        void OnQuickLoginListener();

        void OnAgreeListener();
    }

    public interface OnLoginBackListener {
        void onLoginBack();
    }
}
