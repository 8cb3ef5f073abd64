package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;

import com.zenrotor.sdkmaster.inner.SdkTestEnv;
import com.zenrotor.sdkmaster.ui.activity.MasterActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.server.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's JS calls through AppManager, from a started AppActivity, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    /**
     * Used both as the phone's line number and as the account the one-click login signs in.
     */
    private static final String PHONE = "13900139000";
    /**
     * product_name is the field the pay test expects in the pay page's extras.
     */
    private static final String ORDER = "{\"cp_order_id\":\"cp-1\",\"product_price\":6,\"product_id\":\"gem60\","
            + "\"product_name\":\"60钻石\",\"role\":{\"server_id\":\"1\",\"server_name\":\"s1\",\"role_id\":\"r1\",\"role_name\":\"hero\"}}";

    private final Application app = RuntimeEnvironment.getApplication();
    private SdkServer server;
    private AppActivity game;

    @Before
    public void setUp() throws Exception {
        server = SdkTestEnv.startServer();
        // The SDK's singletons outlive a test; clear what a new process would not hold.
        SdkTestEnv.freshProcess();
        // Events left from an earlier test would otherwise be matched by await.
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void packageInfoReportsTheInstalledApp() throws Exception {
        JSONObject info = new JSONObject(AppManager.getPackageInfo());
        assertEquals("com.valrarex.yzyxtls.hykb", info.getString("packageName"));
        assertEquals(5, info.getInt("versionCode"));
        assertEquals("5.0", info.getString("versionName"));
        assertTrue(info.getString("bootConfigUrl").startsWith("https://"));
    }

    @Test
    public void initSdkSendsTheServersAnswer() throws Exception {
        // Only the first startUp fails; the second initSdk reaching Success shows the failure does
        // not last.
        server.failNext("startUp", 500, "服务器维护中");
        JSONObject failed = call("initSdk", "{}", "initSdk");
        assertEquals("Fail", failed.getString("result"));
        assertEquals("服务器维护中", failed.getString("msg"));
        assertEquals("Success", call("initSdk", "{}", "initSdk").getString("result"));
    }

    @Test
    public void loginScreenLogsInAndSendsMemIdAndToken() throws Exception {
        String memId = server.addAccount(PHONE, "secret01");
        JSONObject login = logIn();
        assertEquals("Success", login.getString("result"));
        assertEquals(memId, login.getJSONObject("data").getString("mem_id"));
        assertFalse(login.getJSONObject("data").getString("user_token").isEmpty());
    }

    @Test
    public void logoutSendsSdkLogout() throws Exception {
        logIn();
        assertEquals("Success", call("logout", "", "sdkLogout").getString("result"));
        assertFalse(server.isLoggedIn(PHONE));
    }

    @Test
    public void payFailsOnBadJsonOrBeforeLoginAndOpensThePayPageForAnOrder() throws Exception {
        // Malformed JSON is refused before initSdk or login is needed.
        assertEquals("参数有误", call("pay", "{cp_order_id:", "pay").getString("msg"));
        call("initSdk", "{}", "initSdk");
        // After initSdk but before login, pay must fail.
        assertEquals("Fail", call("pay", ORDER, "pay").getString("result"));
        logIn();
        // Past the SDK's 300 ms guard against repeated pay calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppManager.jsCallMethod("pay", ORDER);
        Intent page = nextStarted();
        assertEquals(MasterActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("com.privovo.hs.pay", page.getAction());
        assertEquals("60钻石", page.getStringExtra("product_name"));
    }

    @Test
    public void showFloatViewShowsTheBall() throws Exception {
        logIn();
        // Counted first, so the check is for exactly one window more than before.
        int windows = WindowManagerGlobal.getInstance().getWindowViews().size();
        AppManager.jsCallMethod("showFloatView", "");
        SdkTestEnv.await(() -> WindowManagerGlobal.getInstance().getWindowViews().size() == windows + 1);
    }

    @Test
    public void adSdkInitsAndTheRewardedVideoSendsShowAd() throws Exception {
        // The ad SDK inits once a process.
        SdkTestEnv.forgetAdInit();
        assertEquals("Success", call("initAdSdk", "", "initAdSdk").getString("result"));
        assertEquals("Success", call("showAd", "", "showAd").getString("result"));
    }

    @Test
    public void copyToClipBoardPutsTheTextOnTheClipboard() {
        AppManager.jsCallMethod("copyToClipBoard", "礼包码 ABC123");
        // The clipboard is set on the main looper, so it is run before reading.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("礼包码 ABC123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void openUrlStartsTheBrowser() {
        // Registers an activity that takes http and https VIEW intents, so openUrl has one to
        // start.
        AppRun.addBrowser();
        AppManager.jsCallMethod("openUrl", "https://example.com/gift");
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/gift", view.getDataString());
    }

    /** initSdk, then login: the login screen opens, and its one-click login logs in the phone's account. */
    private JSONObject logIn() throws Exception {
        call("initSdk", "{}", "initSdk");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(PHONE);
        AppManager.jsCallMethod("login", "{}");
        Intent intent = nextStarted();
        assertEquals("com.privovo.hs.login", intent.getAction());
        MasterActivity screen = Robolectric.buildActivity(MasterActivity.class, intent).setup().get();
        SdkTestEnv.await(() -> true);
        // The agreement box must be ticked before the one-click login.
        SdkTestEnv.find(screen.getWindow().getDecorView(), CheckBox.class).get(0).setChecked(true);
        SdkTestEnv.byText(screen, "本机号码一键登录").performClick();
        return await("sdkLogin");
    }

    private JSONObject call(String flag, String arg, String event) throws Exception {
        AppManager.jsCallMethod(flag, arg);
        return await(event);
    }

    /** Waits for the named cc.onAppEvent and returns its data (taking it off the list). */
    private static JSONObject await(String event) throws Exception {
        String head = "cc.onAppEvent('" + event + "', '";
        String[] found = new String[1];
        SdkTestEnv.await(() -> {
            for (String script : Cocos2dxJavascriptJavaBridge.scripts) {
                if (script.startsWith(head)) {
                    // Removing inside the for-each is only fine because the loop returns right
                    // after.
                    Cocos2dxJavascriptJavaBridge.scripts.remove(script);
                    found[0] = script;
                    return true;
                }
            }
            return false;
        });
        // Cuts the head and the closing "')" (2 chars), then drops each backslash:
        // cc.onAppEvent('x', '{\"a\":1}') gives {"a":1}. A backslash before n gives n, not a
        // newline.
        return new JSONObject(found[0].substring(head.length(), found[0].length() - 2).replaceAll("\\\\(.)", "$1"));
    }

    private Intent nextStarted() {
        SdkTestEnv.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Peeked first, so this takes an intent only once one exists, and taking it leaves the
        // next for the next call.
        return shadowOf(app).getNextStartedActivity();
    }
}
