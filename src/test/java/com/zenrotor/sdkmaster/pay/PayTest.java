package com.zenrotor.sdkmaster.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrarex.yzyxtls.hykb.R;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.inner.SdkTestEnv;
import com.zenrotor.sdkmaster.ui.activity.FloatMenuWebActivity;
import com.zenrotor.sdkmaster.ui.activity.MasterActivity;
import com.zenrotor.sdkpay.HuoPayApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.SdkServer;

/** Pay (jobs A5/B5): InnerSdkManager.pay → pay page → web, native or balance pay → order query. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * These are adapter positions in the pay list. row scrolls by them, so they must follow the
     * order in which the server lists the types.
     */
    private static final int WXPAY = 0, ALIPAY = 1, PTBPAY = 2; // the stand-in's pay types, in order

    private Activity game;
    private SdkServer server;
    /**
     * Every listener answer is appended here. awaitResult expects exactly one per page.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        game = SdkTestEnv.gameActivity();
        assertNull(SdkTestEnv.initSdk(game));
        server = SdkTestEnv.server();
    }

    @After
    public void tearDown() {
        // answerPaid is static and outlives the test. Resetting it keeps later tests receiving
        // unpaid answers.
        HuoPayApi.answerPaid(false);
    }

    private void pay(String cpOrderId, float price) {
        CustomPayParam param = new CustomPayParam();
        param.setCp_order_id(cpOrderId);
        param.setProduct_price(price);
        param.setProduct_id("gem60");
        param.setProduct_name("60钻石");
        InnerSdkManager.getInstance().pay(param, new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo info) {
                results.add("ok " + info.msg + " " + info.amount);
            }

            @Override
            public void paymentError(PaymentErrorMsg error) {
                results.add("error " + error.code + " " + error.msg + " " + error.amount);
            }
        });
    }

    /** Pays 100 as a logged-in player and opens the pay page the SDK starts. */
    private MasterActivity payPage() {
        pay("cp-1", 100f);
        // The page is started from the game activity and built here from the captured intent,
        // because Robolectric does not launch started activities.
        SdkTestEnv.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals("com.privovo.hs.pay", intent.getAction());
        return Robolectric.buildActivity(MasterActivity.class, intent).setup().get();
    }

    /** The pay type's row, scrolled into view: the page is small and scrolls. */
    private static TextView row(MasterActivity page, int payType) {
        RecyclerView types = page.findViewById(R.id.huo_rv_pay);
        // Scroll and idle first, otherwise findViewHolderForAdapterPosition returns null for an
        // off-screen row.
        types.scrollToPosition(payType);
        shadowOf(Looper.getMainLooper()).idle();
        return (TextView) types.findViewHolderForAdapterPosition(payType).itemView;
    }

    private static void choose(MasterActivity page, int payType) {
        row(page, payType).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private String awaitResult(final Activity page) {
        // Both the answer and the finishing page are required. The size check catches a duplicate
        // answer.
        SdkTestEnv.await(() -> !results.isEmpty() && page.isFinishing());
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void aVoucherChosenFromTheListIsCharged() {
        SdkTestEnv.login("payer", "pw123456");
        server.addVoucher("payer", "满50减10", 10f, 50f);
        int small = server.addVoucher("payer", "无门槛减5", 5f, 0f);
        server.addVoucher("payer", "满150减30", 30f, 150f);
        MasterActivity page = payPage();
        // the server's best voucher comes preset
        assertEquals("90.0元", text(page, R.id.zenrotor_pay_real_price));
        assertEquals("满50减10", text(page, R.id.zenrotor_tv_voucher));

        page.findViewById(R.id.zenrotor_tv_voucher).performClick();
        SdkTestEnv.await(() -> ((ListView) page.findViewById(R.id.taskList_lv)).getAdapter() != null);
        ListView list = page.findViewById(R.id.taskList_lv);
        assertEquals(View.GONE, page.findViewById(R.id.mast_ll_root).getVisibility());
        assertEquals(3, list.getCount());
        list.performItemClick(null, 2, 2); // needs an order of 150: nothing happens
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getVisibility());
        // The second voucher has no minimum: 100 − 5 = 95.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.mast_ll_root).getVisibility());
        assertEquals("95.0元", text(page, R.id.zenrotor_pay_real_price));

        choose(page, ALIPAY);
        page.findViewById(R.id.btn_pay).performClick();
        assertEquals("error -1 支付未完成 95.0", awaitResult(page));
        // addVoucher's id must come back as cp_id, proving the voucher picked from the list is the
        // one charged.
        assertTrue(server.lastRequest("payPageResult").contains("\"cp_id\":\"" + small + "\""));
    }

    @Test
    public void unpaidNativePayIsAnErrorAfterTheOrderQueryAndChargesThePresetVoucher() {
        SdkTestEnv.login("payer", "pw123456");
        int voucher = server.addVoucher("payer", "满50减10", 10f, 50f);
        // The preset voucher still applies: 100 − 10 = 90.
        MasterActivity page = payPage(); // the voucher list is never opened
        choose(page, ALIPAY);
        page.findViewById(R.id.btn_pay).performClick();
        assertEquals("error -1 支付未完成 90.0", awaitResult(page));
        assertTrue(server.lastRequest("payPageResult").contains("\"cp_id\":\"" + voucher + "\""));
        assertEquals("alipay", server.orderPayway(server.lastOrderId()));
        assertTrue(server.calls().contains("queryOrder"));
    }

    @Test
    public void nativePayOfAPaidOrderIsASuccess() {
        SdkTestEnv.login("payer", "pw123456");
        MasterActivity page = payPage();
        choose(page, ALIPAY);
        // Set before the click so the native pay call answers as paid. The success below also
        // depends on the server marking the order paid.
        HuoPayApi.answerPaid(true);
        page.findViewById(R.id.btn_pay).performClick();
        SdkTestEnv.await(() -> server.calls().contains("payPageResult"));
        server.markOrderPaid(server.lastOrderId()); // as the pay provider's notice would
        assertEquals("ok 支付成功 100.0", awaitResult(page));
    }

    @Test
    public void webPayIsQueriedWhenThePlayerComesBack() {
        ResolveInfo weChat = new ResolveInfo();
        weChat.activityInfo = new ActivityInfo();
        weChat.activityInfo.packageName = "com.tencent.mm";
        weChat.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://")), weChat);
        SdkTestEnv.login("payer", "pw123456");
        MasterActivity page = payPage();
        page.findViewById(R.id.btn_pay).performClick(); // wxpay, the first type, is chosen
        SdkTestEnv.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals("com.privovo.hs.wxpay", intent.getAction());
        assertTrue(intent.getStringExtra("url").startsWith(server.baseUrl() + "page/pay"));
        assertTrue(page.isFinishing());

        ActivityController<FloatMenuWebActivity> web = Robolectric.buildActivity(FloatMenuWebActivity.class, intent).setup();
        web.pause(); // off to the pay app, which pays the order
        // The order is paid while the page is paused, and no query may be sent yet. The query and
        // the answer come only on resume.
        server.markOrderPaid(server.lastOrderId());
        assertFalse(server.calls().contains("queryOrder"));
        web.resume();
        assertEquals("ok 支付成功 100.0", awaitResult(web.get()));
    }

    @Test
    public void tooLowABalanceIsRefusedAndEnoughPaysAtOnce() throws Exception {
        SdkTestEnv.login("payer", "pw123456");
        // 50 is below the price of 100, so choosing ptbpay is refused.
        server.setBalance("payer", 50f);
        MasterActivity low = payPage();
        choose(low, PTBPAY);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertTrue(row(low, WXPAY).getText().toString().startsWith("●")); // back to the first type
        assertEquals("○ ptbpay", row(low, PTBPAY).getText().toString()); // no game-currency figure as its own
        low.findViewById(R.id.btn_pay).performClick();
        SdkTestEnv.await(low::isFinishing);
        assertEquals("com.privovo.hs.wxpay", shadowOf(low).getNextStartedActivity().getAction());
        // the request of the first type chosen directly: its payway, no balance check
        String request = server.lastRequest("payPageResult");
        assertTrue(request, request.contains("\"payway\":\"wxpay\"") && request.contains("\"check\":false"));

        server.setBalance("payer", 100f);
        Thread.sleep(350); // past the SDK's 300 ms throttle between pay calls
        MasterActivity page = payPage();
        choose(page, PTBPAY);
        page.findViewById(R.id.btn_pay).performClick();
        assertEquals("ok 支付成功 100.0", awaitResult(page));
        // 100 − 100 leaves nothing.
        assertEquals(0f, server.balance("payer"), 0f);
    }

    @Test
    public void tapsDoNotCompoundTheMemberRateAndARefusedPayRequestIsAnError() {
        SdkTestEnv.login("payer", "pw123456");
        server.setBalance("payer", 85f);
        // If every tap applied the 0.9 rate again, three taps would give 100 × 0.9³ = 72.9, below
        // 85, and the balance pay would pass.
        server.setMemRate(0.9f);
        MasterActivity page = payPage();
        choose(page, ALIPAY);
        choose(page, WXPAY);
        choose(page, PTBPAY); // 100 is still more than 85
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertTrue(row(page, WXPAY).getText().toString().startsWith("●"));

        // Marking the order paid makes the server refuse the pay request. The answer carries the
        // server's message with code −1.
        server.markOrderPaid(server.lastOrderId()); // the server refuses the pay request
        page.findViewById(R.id.btn_pay).performClick();
        assertEquals("error -1 订单已支付 100.0", awaitResult(page));
    }

    @Test
    public void backClosesTheVoucherListFirstAndCancelsOnlyWhenThePageCloses() {
        SdkTestEnv.login("payer", "pw123456");
        MasterActivity page = payPage();
        page.findViewById(R.id.zenrotor_tv_voucher).performClick();
        SdkTestEnv.await(() -> ((ListView) page.findViewById(R.id.taskList_lv)).getAdapter() != null);
        // The first back only closes the voucher list. The page stays open and the listener is not
        // called.
        page.findViewById(R.id.zenrotor_title_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.mast_ll_root).getVisibility());
        assertFalse(page.isFinishing());
        assertTrue(results.isEmpty());

        page.findViewById(R.id.zenrotor_title_back).performClick();
        assertEquals("error -2 用户取消支付 100.0", awaitResult(page));
    }

    @Test
    public void payIsRefusedBeforeAnyServerCallWhenNotLoggedInOrWithoutOrderId() throws Exception {
        // Not logged in, so the pay is refused locally with a toast.
        pay("cp-1", 100f);
        SdkTestEnv.await(() -> !results.isEmpty());
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());

        SdkTestEnv.login("payer", "pw123456");
        Thread.sleep(350); // past the SDK's 300 ms throttle between pay calls
        pay(null, 100f);
        SdkTestEnv.await(() -> results.size() == 2);
        assertEquals("订单号不能为空！", ShadowToast.getTextOfLatestToast());
        for (String result : results) {
            // Both refusals produce the same parameter-error answer.
            assertTrue(result, result.startsWith("error -1 参数错误"));
        }
        // Neither refusal reaches the server's preorder.
        assertFalse(server.calls().contains("preorder"));
    }
}
