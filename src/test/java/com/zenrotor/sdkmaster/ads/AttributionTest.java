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
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.NetworkApi;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.inner.SdkTestEnv;
import com.zenrotor.sdkmaster.model.Order;
import com.zenrotor.sdkmaster.model.OrderInfo;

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
        HumeSDK.setChannel(null);
        SdkNativeConstant.channel = channel;
        SdkNativeConstant.agent = agent;
    }

    private static String last(List<String> events) {
        return events.isEmpty() ? "" : events.get(events.size() - 1);
    }

    @Test
    public void attributionEventsFollowLoginRoleSubmitAndPaySuccess() throws Exception {
        InnerSdkManager sdk = InnerSdkManager.getInstance();
        final Activity game = SdkTestEnv.gameActivity();
        HumeSDK.setChannel("hc7");
        sdk.initAppLog(game, "10001", "ylkb", false);
        sdk.initBaiduAction(game, 12345L, "secret");
        sdk.initTurboAgent(game, "k1", "game", "ylkb");
        shadowOf(Looper.getMainLooper()).idle(); // the game sets these up before it asks for initSdk
        assertNull(SdkTestEnv.initSdk(game));
        assertEquals("10001", AppLog.getInitConfig().getAid());
        assertTrue(SdkTestEnv.server().lastRequest("startUp").contains("\"agent\":\"toutiao_6000hc7\""));

        LogincallBack login = SdkTestEnv.login("dora", "secret4");
        SdkTestEnv.await(() -> last(BaiduAction.getActions()).equals("REGISTER"));
        assertTrue(last(AppLog.getEvents()), last(AppLog.getEvents()).matches("register .*\"is_success\":true.* user=" + login.mem_id));
        assertTrue(last(TurboAgent.getEvents()).startsWith("register"));

        final RoleInfo role = new RoleInfo();
        role.setServer_id("s1");
        role.setServer_name("一区");
        role.setRole_id("r1");
        role.setRole_name("勇者");
        role.setRole_level(1);
        role.setEvent(2);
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

        Order order = new Order();
        order.setCp_order_id("cp-9");
        order.setProduct_id("gem60");
        order.setProduct_name("60钻石");
        order.setProduct_price(6f);
        final String[] orderId = new String[1];
        NetworkApi.getInstance().preorder(order, role).enqueue(new BaseServerCallback<OrderInfo>() {
            @Override
            public void onSuccess(OrderInfo info, String msg) {
                orderId[0] = info.getOrder_id();
            }
        });
        SdkTestEnv.await(() -> orderId[0] != null);
        SdkTestEnv.server().markOrderPaid(orderId[0]);
        sdk.queryPayResult(SdkTestEnv.gameActivity(), orderId[0], 6f, "支付失败");
        SdkTestEnv.await(() -> last(BaiduAction.getActions()).startsWith("PURCHASE"));
        assertTrue(last(AppLog.getEvents()).startsWith("purchase"));
        assertTrue(last(AppLog.getEvents()).contains("\"content_id\":\"gem60\""));
        assertTrue(last(TurboAgent.getEvents()).startsWith("pay 6.0"));
    }
}
