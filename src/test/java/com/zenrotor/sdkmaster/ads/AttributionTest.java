package com.zenrotor.sdkmaster.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.bytedance.hume.readapk.HumeSDK;
import com.game.sdk.SdkNativeConstant;
import com.kwai.monitor.log.TurboAgent;
import com.zenrotor.gamesdk.listener.SubmitRoleInfoCallBack;
import com.zenrotor.gamesdk.model.LogincallBack;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.inner.SdkTestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AttributionTest {
    private final String channel = SdkNativeConstant.channel;
    private final String agent = SdkNativeConstant.agent;

    @After
    public void restoreChannel() {
        // Clears "hc7" so it does not reach the agent in a later test.
        HumeSDK.setChannel(null);
        SdkNativeConstant.channel = channel;
        SdkNativeConstant.agent = agent;
    }

    private static String last(List<String> events) {
        // Returns "" for an empty list so the await predicates can call equals or startsWith
        // before any event arrives.
        return events.isEmpty() ? "" : events.get(events.size() - 1);
    }

    @Test
    public void attributionEventsFollowLoginRoleSubmitAndPaySuccess() throws Exception {
        InnerSdkManager sdk = InnerSdkManager.getInstance();
        final Activity game = SdkTestEnv.gameActivity();
        // This channel is appended to the agent sent with startUp, giving "toutiao_6000hc7" in the
        // assert below.
        HumeSDK.setChannel("hc7");
        sdk.initAppLog(game, "10001", "ylkb", false);
        sdk.initBaiduAction(game, 12345L, "secret");
        sdk.initTurboAgent(game, "k1", "game", "ylkb");
        // Runs the work the three inits posted to the main looper, before initSdk as the game
        // does.
        shadowOf(Looper.getMainLooper()).idle(); // the game sets these up before it asks for initSdk
        assertNull(SdkTestEnv.initSdk(game));
        assertEquals("10001", AppLog.getInitConfig().getAid());
        assertTrue(SdkTestEnv.server().lastRequest("startUp").contains("\"agent\":\"toutiao_6000hc7\""));

        LogincallBack login = SdkTestEnv.login("dora", "secret4");
        // Registration is reported asynchronously; once the BaiduAction list ends in REGISTER, the
        // AppLog and TurboAgent events are checked.
        SdkTestEnv.await(() -> last(BaiduAction.getActions()).equals("REGISTER"));
        assertTrue(last(AppLog.getEvents()), last(AppLog.getEvents()).matches("register .*\"is_success\":true.* user=" + login.mem_id));
        assertTrue(last(TurboAgent.getEvents()).startsWith("register"));

        final RoleInfo role = SdkTestEnv.role();
        final String[] submitted = new String[1];
        sdk.uploadRoleInfo(role, new SubmitRoleInfoCallBack() {
            @Override
            public void submitSuccess() {
                submitted[0] = "ok";
            }

            @Override
            public void submitFail(String msg) {
                submitted[0] = msg;
            }
        });
        SdkTestEnv.await(() -> submitted[0] != null);
        assertEquals("ok", submitted[0]);
        assertEquals("CREATE_ROLE", last(BaiduAction.getActions()));
        assertTrue(last(TurboAgent.getEvents()).startsWith("create_role 勇者"));

        String orderId = SdkTestEnv.preorder("cp-9", role);
        // The order is marked paid on the server before the query, so queryPayResult sees success
        // and reports a purchase; the 6f amount shows up as "pay 6.0" in TurboAgent's last event.
        SdkTestEnv.server().markOrderPaid(orderId);
        sdk.queryPayResult(SdkTestEnv.gameActivity(), orderId, 6f, "支付失败");
        SdkTestEnv.await(() -> last(BaiduAction.getActions()).startsWith("PURCHASE"));
        assertTrue(last(AppLog.getEvents()).startsWith("purchase"));
        assertTrue(last(AppLog.getEvents()).contains("\"content_id\":\"gem60\""));
        assertTrue(last(TurboAgent.getEvents()).startsWith("pay 6.0"));
    }
}
