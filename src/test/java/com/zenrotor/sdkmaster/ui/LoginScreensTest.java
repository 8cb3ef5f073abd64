package com.zenrotor.sdkmaster.ui;

import static com.zenrotor.sdkmaster.inner.SdkTestEnv.byText;
import static com.zenrotor.sdkmaster.inner.SdkTestEnv.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.db.impl.UserLoginInfoDao;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.model.LoginErrorMsg;
import com.zenrotor.gamesdk.model.LogincallBack;
import com.zenrotor.sdkmaster.https.NetworkApi;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.inner.SdkTestEnv;
import com.zenrotor.sdkmaster.ui.activity.FloatMenuWebActivity;
import com.zenrotor.sdkmaster.ui.activity.MasterActivity;
import com.zenrotor.sdkweb.js.JsBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.SdkServer;

/**
 * The login screens of MasterActivity against the server stand-in; each ends in the game's
 * OnLoginListener.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    /**
     * Holds, in the order they arrive, each LogincallBack or LoginErrorMsg the game's listener
     * receives; awaitResult takes the oldest.
     */
    private Activity game;
    private SdkServer server;
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        game = SdkTestEnv.gameActivity();
        // initSdk must return null here, or every test stops in setUp.
        assertNull(SdkTestEnv.initSdk(game));
        server = SdkTestEnv.server();
        listen();
    }

    /** Records what the game's OnLoginListener receives. */
    private void listen() {
        InnerSdkManager.getInstance().setLoginListener(new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack callBack) {
                results.add(callBack);
            }

            @Override
            public void loginError(LoginErrorMsg errorMsg) {
                results.add(errorMsg);
            }
        });
    }

    @Test
    public void accountLoginShowsAWrongPasswordThenLogsIn() {
        String memId = server.addAccount("player01", "secret01");
        // A saved login with a token puts the account tab in login mode.
        UserLoginInfoDao.getInstance(game).saveUser("player01", "old", "old-token");
        // The saved login puts the submit button in login mode, so it reads "登录".
        MasterActivity screen = accountTabs();
        View tab = tabPage(screen, "edittext_account_pwd");
        TextView submit = view(tab, "btn_account_register");
        assertEquals("登录", submit.getText().toString());
        this.<EditText>view(tab, "dittext_account_input").setText("player01");

        // A wrong password gives a LoginErrorMsg and a toast with the same text, and the screen
        // stays open for another try.
        this.<EditText>view(tab, "edittext_account_pwd").setText("wrong01");
        submit.performClick();
        LoginErrorMsg error = (LoginErrorMsg) awaitResult();
        assertEquals("账号或密码错误", error.msg);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());

        this.<EditText>view(tab, "edittext_account_pwd").setText("secret01");
        submit.performClick();
        // The mem_id must be the one the server gave when the account was added.
        assertEquals(memId, ((LogincallBack) awaitResult()).mem_id);
        assertTrue(screen.isFinishing());
        // The saved password for the account is replaced by the one that just logged in.
        assertEquals("secret01", UserLoginInfoDao.getInstance(game).getPassword("player01"));
    }

    @Test
    public void phoneTabLogsInWithTheCodeTheServerSent() {
        MasterActivity screen = accountTabs();
        View tab = tabPage(screen, "bt_getcode");
        this.<EditText>view(tab, "dittext_input").setText("13800138000");
        view(tab, "bt_getcode").performClick();
        // The code request runs in the background, so wait until the server has recorded a code
        // for the number before typing it.
        SdkTestEnv.await(() -> server.lastSmsCode("13800138000") != null);
        this.<EditText>view(tab, "edittext_pasw").setText(server.lastSmsCode("13800138000"));
        view(tab, "btn_register").performClick();
        assertTrue(awaitResult() instanceof LogincallBack);
        assertTrue(server.isLoggedIn("13800138000"));
    }

    @Test
    public void quickRegisterTabRegistersTheAccountTheServerMade() {
        MasterActivity screen = accountTabs();
        View tab = tabPage(screen, "btn_qu_register");
        EditText name = view(tab, "dittext_qu_input");
        // The tab fills in an offered name in the background; wait for it before reading it.
        SdkTestEnv.await(() -> name.getText().length() > 0);
        String offered = name.getText().toString();
        // With an empty name, register shows only the length toast and sends no request.
        name.setText("");
        view(tab, "btn_qu_register").performClick();
        assertEquals("请输入6-20位的英文字符或数字作为帐号", ShadowToast.getTextOfLatestToast());
        name.setText(offered);
        failOnceThenSucceed(() -> view(tab, "btn_qu_register").performClick());
        assertTrue(server.isLoggedIn(offered));
    }

    @Test
    public void tryPlayRegistersTheOfferedAccount() {
        MasterActivity quick = open("com.privovo.hs.quick.login");
        byText(quick, "一键试玩").performClick();
        SdkTestEnv.await(() -> quick.isFinishing());
        // The quick login screen finishes and starts the try-play action, and that activity is
        // built here by hand.
        Intent next = shadowOf(quick).getNextStartedActivity();
        assertEquals("com.privovo.hs.tryplay", next.getAction());
        MasterActivity tryPlay = Robolectric.buildActivity(MasterActivity.class, next).setup().get();
        // The first comma-separated field of the login key is the name checked as logged in at the
        // end.
        String offered = InnerSdkManager.getInstance().getLoginKey().split(",")[0];
        byText(tryPlay, "进入游戏").performClick();
        // Without the agreement ticked, the tap gives only this toast.
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
        find(tryPlay.getWindow().getDecorView(), CheckBox.class).get(0).setChecked(true);
        failOnceThenSucceed(() -> byText(tryPlay, "进入游戏").performClick());
        assertTrue(server.isLoggedIn(offered));
    }

    @Test
    public void fastLoginCardLogsInTheLastAccountWithItsSavedToken() {
        SdkTestEnv.login("player02", "secret02");
        // Registered again after SdkTestEnv.login, so the card's login lands in results.
        listen();
        // The selection was shown once in this process, so the card for the last login comes up.
        open("com.privovo.hs.login");
        MasterActivity card = open("com.privovo.hs.login");
        assertNotNull(byText(card, "切换账号"));
        // The card logs in with no tap.
        assertTrue(awaitResult() instanceof LogincallBack);
        assertTrue(server.calls().contains("quicklogin"));
        // The request carries the saved account's name.
        assertTrue(server.lastRequest("quicklogin").contains("\"username\":\"player02\""));
    }

    @Test
    public void switchAccountOnTheCardOpensTheSelectionInstead() {
        SdkTestEnv.login("player05", "secret05");
        listen();
        open("com.privovo.hs.login");
        MasterActivity card = open("com.privovo.hs.login");
        // The tap finishes the card and starts the selection, which is built by hand below.
        byText(card, "切换账号").performClick();
        assertTrue(card.isFinishing());
        MasterActivity next = Robolectric.buildActivity(MasterActivity.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        assertNotNull(byText(next, "账号登录"));
        // Switching ends the server session of the account the card had.
        SdkTestEnv.await(() -> !server.isLoggedIn("player05"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // past the card's login delay
        // Even after the delay, no quicklogin request is made once the card has been left.
        assertTrue(!server.calls().contains("quicklogin"));
    }

    @Test
    public void agreementPrivacyAndForgotPasswordPagesOpen() {
        NetworkApi api = NetworkApi.getInstance();
        UserLoginInfoDao.getInstance(game).saveUser("player06", "secret06", "token");
        MasterActivity select = open("com.privovo.hs.login");
        TextView links = byText(select, "阅读并同意《用户协议》和《隐私政策》");
        // the privacy link covers its opening bracket too
        ((Spanned) links.getText()).getSpans(12, 12, ClickableSpan.class)[0].onClick(links);
        Intent privacy = shadowOf(select).getNextStartedActivity();
        assertEquals(api.userPrivacyApi(), privacy.getStringExtra("url"));
        assertNotNull(byText(webPage(privacy), "隐私协议"));

        find(select.getWindow().getDecorView(), CheckBox.class).get(0).setChecked(true);
        byText(select, "账号登录").performClick();
        // The condition is already met, so this is used only for what SdkTestEnv.await does before
        // it checks.
        SdkTestEnv.await(() -> true);
        View accountTab = tabPage(select, "edittext_account_pwd");
        view(accountTab, "tv_agreement").performClick();
        assertNotNull(byText(webPage(shadowOf(select).getNextStartedActivity()), "用户协议"));
        view(accountTab, "btn_forget").performClick();
        FloatMenuWebActivity forget = webPage(shadowOf(select).getNextStartedActivity());
        assertNotNull(byText(forget, "忘记密码"));
        WebView web = find(forget.getWindow().getDecorView(), WebView.class).get(0);
        assertEquals(api.getForgetPwdApi(), shadowOf(web).getLastLoadedUrl());

        // The agree and forget actions open MasterActivity itself, with a WebView that loads the
        // same URLs.
        MasterActivity agree = open("com.privovo.hs.agree");
        web = find(agree.getWindow().getDecorView(), WebView.class).get(0);
        assertEquals(api.getAgreementApi(), shadowOf(web).getLastLoadedUrl());
        MasterActivity forgetView = open("com.privovo.hs.forget");
        web = find(forgetView.getWindow().getDecorView(), WebView.class).get(0);
        assertEquals(api.getForgetPwdApi(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void oneClickLoginLogsInThePhonesNumber() {
        // The one-click login reads the line number, so both phone permissions are granted before
        // it is set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number("13900139000");
        MasterActivity select = open("com.privovo.hs.login");
        find(select.getWindow().getDecorView(), CheckBox.class).get(0).setChecked(true);
        byText(select, "本机号码一键登录").performClick();
        assertTrue(awaitResult() instanceof LogincallBack);
        assertTrue(server.isLoggedIn("13900139000"));
    }

    @Test
    public void antiAddictionPageLetsTheAccountLogInAgain() {
        server.addAccount("player03", "secret03");
        server.setAntiAddiction("player03", true);
        loginThroughAccountTab("player03", "secret03");
        // The anti-addiction page is started from the game activity, and the listener gets nothing
        // until it is left.
        SdkTestEnv.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent anti = shadowOf(game).getNextStartedActivity();
        assertEquals("com.privovo.hs.anti", anti.getAction());
        assertTrue(results.isEmpty());

        MasterActivity page = Robolectric.buildActivity(MasterActivity.class, anti).setup().get();
        server.setAntiAddiction("player03", false);
        // The flag is cleared first, so the second login passes.
        byText(page, "重新登录").performClick();
        assertTrue(awaitResult() instanceof LogincallBack);
        assertTrue(page.isFinishing());
    }

    @Test
    public void realNamePageCompletesTheLogin() {
        server.addAccount("player04", "secret04");
        server.setRealNameRequired("player04", true);
        loginThroughAccountTab("player04", "secret04");
        SdkTestEnv.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent realName = shadowOf(game).getNextStartedActivity();
        // The real-name page is a web page, and its URL is the only thing checked before it is
        // built.
        assertTrue(realName.getStringExtra("url").contains("page/realname"));
        assertTrue(results.isEmpty());

        FloatMenuWebActivity page = Robolectric.buildActivity(FloatMenuWebActivity.class, realName).setup().get();
        WebView web = find(page.getWindow().getDecorView(), WebView.class).get(0);
        // The page reaches the SDK through the JavaScript interface named "huo".
        JsBridge huo = (JsBridge) shadowOf(web).getJavascriptInterface("huo");
        huo.submitAuthInfo("{\"status\":2,\"realName\":\"张三\",\"id_card\":\"110101199001011234\"}");
        // Only after the page submits does the listener get the login, with the submitted name in
        // authInfo.
        LogincallBack done = (LogincallBack) awaitResult();
        assertTrue(done.authInfo.isAuthentication);
        assertEquals("张三", done.authInfo.realname);
        assertTrue(page.isFinishing());
    }

    // ---- helpers ----

    private static FloatMenuWebActivity webPage(Intent intent) {
        // Robolectric records started intents without launching them, so each page is built from
        // its intent here.
        return Robolectric.buildActivity(FloatMenuWebActivity.class, intent).setup().get();
    }

    private MasterActivity open(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterActivity.class).setAction(action);
        MasterActivity activity = Robolectric.buildActivity(MasterActivity.class, intent).setup().get();
        SdkTestEnv.await(() -> true);
        return activity;
    }

    /** The selection screen, consent ticked, then "账号登录": the tabs. */
    private MasterActivity accountTabs() {
        MasterActivity screen = open("com.privovo.hs.login");
        find(screen.getWindow().getDecorView(), CheckBox.class).get(0).setChecked(true);
        byText(screen, "账号登录").performClick();
        SdkTestEnv.await(() -> true);
        return screen;
    }

    private void loginThroughAccountTab(String name, String password) {
        // Saved with a token so the account tab is in login mode, as in the first test.
        UserLoginInfoDao.getInstance(game).saveUser(name, password, "old-token");
        View tab = tabPage(accountTabs(), "edittext_account_pwd");
        this.<EditText>view(tab, "dittext_account_input").setText(name);
        this.<EditText>view(tab, "edittext_account_pwd").setText(password);
        view(tab, "btn_account_register").performClick();
    }

    /** The root of the tab page that holds the named view. */
    private View tabPage(Activity screen, String idName) {
        // getIdentifier gives 0 for an unknown name, so v is null and the assert names the id.
        View v = screen.findViewById(id(idName));
        assertNotNull(idName, v);
        // If no ancestor is a ViewPager, the walk passes the window root and the cast fails.
        while (!(v.getParent() instanceof androidx.viewpager.widget.ViewPager)) {
            v = (View) v.getParent();
        }
        // Lookups under this page stay within the one tab.
        return v;
    }

    /**
     * The cast is unchecked; a wrong T fails with ClassCastException where the result is assigned,
     * and an unknown id gives null.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T view(View page, String idName) {
        return (T) page.findViewById(id(idName));
    }

    private static int id(String name) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** A failed register is reported, and the same button registers a second later. */
    private void failOnceThenSucceed(Runnable tap) {
        // Only the next "reg" request fails, and its message must reach LoginErrorMsg.
        server.failNext("reg", 500, "网络异常");
        tap.run();
        assertEquals("网络异常", ((LoginErrorMsg) awaitResult()).msg);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap.run();
        assertTrue(awaitResult() instanceof LogincallBack);
    }

    private Object awaitResult() {
        SdkTestEnv.await(() -> !results.isEmpty());
        // Removed, so the next awaitResult waits for a newer result.
        return results.remove(0);
    }
}
