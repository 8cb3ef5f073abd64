package com.zenrotor.sdkmaster.inner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.widget.TextView;

import com.game.sdk.db.UserTokenStore;
import com.zenrotor.gamesdk.listener.OnCheckUserOrderListener;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.listener.SubmitRoleInfoCallBack;
import com.zenrotor.sdkjar.util.local.LocalDataManager;
import com.zenrotor.sdkmaster.model.QueryOrderInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.server.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InnerSdkManagerTest {

    /**
     * The manager is a process-wide singleton shared by every test. SdkTestEnv.freshProcess resets
     * its init flags before each init, so a test must not rely on state that another test left
     * behind.
     */
    private final InnerSdkManager sdk = InnerSdkManager.getInstance();
    private Activity game;

    @Before
    public void setUp() {
        game = SdkTestEnv.gameActivity();
    }

    @Test
    public void initReadsSettingsAndStartsUp() throws Exception {
        // initSdk resets the test server's logs before starting, so lastRequest below sees only
        // this init's requests.
        assertNull(SdkTestEnv.initSdk(game));
        // the start-up request carried the shipped settings' ids
        String request = SdkTestEnv.server().lastRequest("startUp");
        // The whole request is the failure message, so a mismatch shows the body that was sent.
        assertTrue(request, request.contains("\"app_id\":\"6000\"") && request.contains("\"channel\":1"));
    }

    @Test
    public void toggleTwoReadsTheSettingsAgainAndAnswersOnce() throws Exception {
        SdkServer server = SdkTestEnv.startServer();
        // With toggle 2 set, the assertions below expect two startUp calls but only a single
        // answer to the listener.
        server.setToggle(2);
        final List<String> answers = new ArrayList<>();
        SdkTestEnv.beginInit(game, new OnInitSdkListener() {
            @Override
            public void initSuccess(String code, String msg) {
                answers.add(code);
            }

            @Override
            public void initError(String code, String msg) {
                answers.add(code);
            }
        });
        SdkTestEnv.await(() -> server.calls().size() == 2 && !answers.isEmpty());
        // Keep running the looper for another 500 ms of wall time, so a late duplicate answer
        // still arrives before the list is checked.
        final long settled = System.currentTimeMillis() + 500;
        SdkTestEnv.await(() -> System.currentTimeMillis() > settled);
        assertEquals("[200]", answers.toString());
        assertEquals("[startUp, startUp]", server.calls().toString());
    }

    @Test
    public void failedInitIsReportedAndItsLogUploadedAtTheNextInit() throws Exception {
        // The error log outlives tests in LocalDataManager. Clearing it makes this failure the
        // only one uploaded.
        LocalDataManager.getInstance().clearErrorLog();
        SdkServer server = SdkTestEnv.startServer();
        // Only the next startUp fails, so the second init below gets a normal answer.
        server.failNext("startUp", 500, "服务器维护");
        final String[] error = new String[1];
        SdkTestEnv.beginInit(game, new OnInitSdkListener() {
            @Override
            public void initSuccess(String code, String msg) {
                error[0] = "success";
            }

            @Override
            public void initError(String code, String msg) {
                error[0] = code + " " + msg;
            }
        });
        SdkTestEnv.await(() -> error[0] != null);
        assertEquals("500 服务器维护", error[0]);

        // The second init is the one that uploads the stored failure log. Afterwards the local log
        // is expected to be empty.
        assertNull(SdkTestEnv.initSdk(game));
        SdkTestEnv.await(() -> !server.errorLogs().isEmpty());
        assertTrue(server.errorLogs().get(0), server.errorLogs().get(0).contains("init failed code=500"));
        SdkTestEnv.await(() -> TextUtils.isEmpty(LocalDataManager.getInstance().getErrorLog()));
    }

    @Test
    public void forcedUpdateOpensTheUpdateDialogThenDownloadsAndInstalls() throws Exception {
        // the apk's folder was fixed when the SDK first loaded (an earlier test's storage here)
        Field dir = InnerSdkManager.class.getDeclaredField("UPDATE_DIR");
        // The field is static and read by reflection, so the test follows whatever folder the
        // first load chose.
        dir.setAccessible(true);
        ShadowEnvironment.setExternalStorageDirectory(new File((String) dir.get(null)).getParentFile().toPath());
        SdkServer server = SdkTestEnv.startServer();
        // any page the stand-in serves plays the apk here
        server.setForcedUpdate(server.baseUrl() + "page/float", "修复了登录问题");
        final List<String> answers = new ArrayList<>();
        SdkTestEnv.beginInit(game, new OnInitSdkListener() {
            @Override
            public void initSuccess(String code, String msg) {
                answers.add(msg);
            }

            @Override
            public void initError(String code, String msg) {
                answers.add(msg);
            }
        });
        SdkTestEnv.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("修复了登录问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // While the forced-update dialog is showing, init must not have answered the game.
        assertTrue(answers.isEmpty());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Wait for the dialog to close before reading the started activity, so the install intent
        // is already there.
        SdkTestEnv.await(() -> !dialog.isShowing());
        Intent install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // from Android 7 the installer is handed a content URI it may read, not a file:// one
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (Cursor apk = game.getContentResolver().query(install.getData(), null, null, null, null)) {
            // A size above zero shows that the downloaded apk is non-empty and can be read through
            // the granted URI.
            assertTrue(apk.moveToFirst() && apk.getLong(apk.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }
    }

    @Test
    public void submittedRoleReachesTheServerAndFailsWhenLoggedOut() throws Exception {
        assertNull(SdkTestEnv.initSdk(game));
        SdkTestEnv.login("alice", "secret1");
        final List<String> results = new ArrayList<>();
        SubmitRoleInfoCallBack callback = new SubmitRoleInfoCallBack() {
            @Override
            public void submitSuccess() {
                results.add("ok");
            }

            @Override
            public void submitFail(String msg) {
                results.add(msg);
            }
        };
        sdk.uploadRoleInfo(SdkTestEnv.role(), callback);
        SdkTestEnv.await(() -> results.size() == 1);
        assertEquals("ok", results.get(0));
        String saved = SdkTestEnv.server().roles("alice").get(0);
        // Event 2 comes from SdkTestEnv.role.
        assertTrue(saved, saved.contains("\"role_id\":\"r1\"") && saved.contains("\"event\":2"));

        sdk.logoutAccount();
        // The token is cleared asynchronously. Waiting for it makes the next submit run as logged
        // out.
        SdkTestEnv.await(() -> !UserTokenStore.hasUserToken());
        sdk.uploadRoleInfo(SdkTestEnv.role(), callback);
        SdkTestEnv.await(() -> results.size() == 2);
        assertEquals("请先登录", results.get(1));
    }

    @Test
    public void orderCheckFollowsThePaidState() throws Exception {
        assertNull(SdkTestEnv.initSdk(game));
        SdkTestEnv.login("bob", "secret2");
        final String[] orderId = {SdkTestEnv.preorder("cp-1", SdkTestEnv.role())};

        final List<Object> results = new ArrayList<>();
        OnCheckUserOrderListener listener = new OnCheckUserOrderListener() {
            @Override
            public void paymentSuccess(QueryOrderInfo info) {
                results.add(info);
            }

            @Override
            public void paymentError(String msg, int code) {
                results.add(msg);
            }
        };
        // Before markOrderPaid the server reports the order unpaid, so this first check ends in
        // paymentError.
        sdk.checkUserOrder(orderId[0], listener);
        SdkTestEnv.await(() -> results.size() == 1);
        assertEquals("支付失败", results.get(0));

        SdkTestEnv.server().markOrderPaid(orderId[0]);
        sdk.checkUserOrder(orderId[0], listener);
        SdkTestEnv.await(() -> results.size() == 2);
        QueryOrderInfo info = (QueryOrderInfo) results.get(1);
        assertEquals("cp-1", info.getCp_order_id());
        assertEquals("r1", info.getRole_id());
        // 6 is the product price that SdkTestEnv.preorder set.
        assertEquals(6f, info.getRealAmount(), 0.001f);
    }

    @Test
    public void logoutEndsTheSessionAndAServerErrorIsReported() throws Exception {
        assertNull(SdkTestEnv.initSdk(game));
        SdkTestEnv.login("carol", "secret3");
        final List<String> results = new ArrayList<>();
        sdk.setLogoutListener(new OnLogoutListener() {
            @Override
            public void logoutSuccess(int type, String code, String msg) {
                results.add("ok " + type + " " + msg);
            }

            @Override
            public void logoutError(int type, String code, String msg) {
                results.add("error " + type + " " + code + " " + msg);
            }
        });
        SdkServer server = SdkTestEnv.server();
        // Only the next logout fails. The account must still be logged in on the server
        // afterwards, and the retry below must succeed. Both answers carry type 1.
        server.failNext("logout", 500, "服务器忙");
        sdk.logoutAccount();
        SdkTestEnv.await(() -> results.size() == 1);
        assertEquals("error 1 500 服务器忙", results.get(0));
        assertTrue(server.isLoggedIn("carol"));

        sdk.logoutAccount();
        SdkTestEnv.await(() -> results.size() == 2);
        assertEquals("ok 1 退出成功", results.get(1));
        assertFalse(server.isLoggedIn("carol"));
        assertFalse(UserTokenStore.hasUserToken());
    }
}
