package com.zenrotor.sdkmaster.inner;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.sdk.db.UserTokenStore;
import com.game.sdk.so.SdkNative;
import com.zenrotor.gamesdk.GameState;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.model.LoginErrorMsg;
import com.zenrotor.gamesdk.model.LogincallBack;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.zenrotor.sdkmaster.GROMore.GMAdManagerHolder;
import com.zenrotor.sdkmaster.SdkConfig;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.NetworkApi;
import com.zenrotor.sdkmaster.model.Mem;
import com.zenrotor.sdkmaster.model.Order;
import com.zenrotor.sdkmaster.model.OrderInfo;
import com.zenrotor.sdkmaster.model.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.SdkServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the server stand-in on a free port of 127.0.0.1, points the SDK's settings at
 * it (the settings file in the app's files folder, which SdkNative reads over the shipped one) and
 * runs InnerSdkManager's init for a game activity, as a fresh process would.
 */
public final class SdkTestEnv {

    /**
     * Started once and then reused. Each startServer resets it, so every test begins with empty
     * call and request logs.
     */
    private static SdkServer server;

    private SdkTestEnv() {
    }

    /** The stand-in, emptied, with the SDK's settings pointing at it. */
    public static SdkServer startServer() throws Exception {
        if (server == null) {
            server = SdkServer.start();
        }
        server.reset();
        Context app = RuntimeEnvironment.getApplication();
        // Rewritten on every call so base_url follows the server's current port. Only base_url is
        // set here.
        FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), SdkNative.SETTINGS_FILE));
        out.write(("base_url=" + server.baseUrl() + "\n").getBytes(StandardCharsets.UTF_8));
        out.close();
        return server;
    }

    /** The running stand-in, as the last startServer left it. */
    public static SdkServer server() {
        return server;
    }

    /** A started game activity. */
    public static Activity gameActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Starts the stand-in and runs initSdk for the activity; returns null on initSuccess, or
     * "code msg" on initError.
     */
    public static String initSdk(Activity activity) throws Exception {
        startServer();
        final String[] result = new String[1];
        beginInit(activity, new OnInitSdkListener() {
            @Override
            public void initSuccess(String code, String msg) {
                // The empty string marks success, so null can keep meaning that no answer has
                // arrived yet.
                result[0] = "";
            }

            @Override
            public void initError(String code, String msg) {
                result[0] = code + " " + msg;
            }
        });
        await(() -> result[0] != null);
        return result[0].isEmpty() ? null : result[0];
    }

    /**
     * Calls initSdk as the game does, after clearing what a fresh process would not hold, without
     * waiting for the answer (call startServer first).
     */
    public static void beginInit(Activity activity, OnInitSdkListener listener) throws Exception {
        // Without this, initSdk would see the previous test's finished init.
        freshProcess();
        InnerSdkManager.getInstance().initSdk(activity, listener);
    }

    /**
     * After initSdk: registers the account on the stand-in and logs it in through InnerSdkManager as
     * the login screen's account login does; returns what the game's OnLoginListener received.
     */
    public static LogincallBack login(final String username, final String password) {
        server.addAccount(username, password);
        final Object[] result = new Object[1];
        InnerSdkManager.getInstance().setLoginListener(new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack callBack) {
                result[0] = callBack;
            }

            @Override
            public void loginError(LoginErrorMsg errorMsg) {
                result[0] = errorMsg;
            }
        });
        InnerSdkManager.getInstance().login(new Mem(username, password), new BaseServerCallback<User>() {
            @Override
            public void onSuccess(User user, String msg) {
                // The game's OnLoginListener is what sets the result. This callback only completes
                // the login the way the login screen does.
                InnerSdkManager.getInstance().onLoginSuccessUser(username, password, user.fast_login_token, user,
                        new BaseServerCallback() {
                            @Override
                            public void onSuccess(Object data, String msg) {
                            }
                        });
            }

            @Override
            protected void onError(int code, String msg) {
                // A failed login never reaches the game's listener, so the error is recorded here
                // to keep await from timing out.
                result[0] = new LoginErrorMsg(code, msg);
            }
        });
        await(() -> result[0] != null);
        if (!(result[0] instanceof LogincallBack)) {
            throw new AssertionError("login failed: " + ((LoginErrorMsg) result[0]).msg);
        }
        return (LogincallBack) result[0];
    }

    /** Runs the main looper until the condition holds (server answers arrive from other threads). */
    public static void await(Callable<Boolean> condition) {
        // The ceiling is 10 s. Each round advances the main looper 50 ms of fake time and sleeps 5
        // ms of real time so server threads can answer.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(5);
            }
        } catch (AssertionError e) {
            // Timeouts and assertions inside the condition keep their own message. Other
            // exceptions are wrapped.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // One more idle runs the callbacks posted by the answer that met the condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Clears the state a new process would not have (the SDK's singletons live on across tests). */
    public static void freshProcess() throws Exception {
        InnerSdkManager m = InnerSdkManager.getInstance();
        for (String name : new String[]{"initStarted", "initDone", "initSucceeded"}) {
            // The names must match InnerSdkManager's fields exactly. A renamed field fails here
            // with NoSuchFieldException.
            Field f = InnerSdkManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setBoolean(m, false);
        }
        for (String name : new String[]{"lastOperateTime", "lastPayTime"}) {
            Field f = InnerSdkManager.class.getDeclaredField(name);
            f.setAccessible(true);
            // These fields are static, hence the null receiver. Zeroing them keeps an earlier
            // test's timestamps from affecting this one.
            f.setLong(null, 0L);
        }
        UserTokenStore.clearUserToken();
        SdkConfig.userToken = null;
        GameState.loggedIn = false;
        GameState.loginPending = false;
        GameState.loginViewShown = false;
    }

    /** GMAdManagerHolder inits once a process; a test that inits the ad SDK starts from one that has not. */
    public static void forgetAdInit() throws Exception {
        Field f = GMAdManagerHolder.class.getDeclaredField("sInit");
        f.setAccessible(true);
        // The field is static, hence the null receiver.
        f.setBoolean(null, false);
    }

    /** The role the tests play. */
    public static RoleInfo role() {
        RoleInfo role = new RoleInfo();
        role.setServer_id("s1");
        role.setServer_name("一区");
        role.setRole_id("r1");
        role.setRole_name("勇者");
        role.setRole_level(1);
        // The event value is asserted in InnerSdkManagerTest.
        role.setEvent(2);
        return role;
    }

    /** Places an order of 6 for the role with the server, as the pay flow does first; returns its order id. */
    public static String preorder(String cpOrderId, RoleInfo role) {
        Order order = new Order();
        order.setCp_order_id(cpOrderId);
        order.setProduct_id("gem60");
        order.setProduct_name("60钻石");
        // Order checks expect this price as the real amount.
        order.setProduct_price(6f);
        final String[] orderId = new String[1];
        NetworkApi.getInstance().preorder(order, role).enqueue(new BaseServerCallback<OrderInfo>() {
            @Override
            public void onSuccess(OrderInfo info, String msg) {
                orderId[0] = info.getOrder_id();
            }
        });
        await(() -> orderId[0] != null);
        return orderId[0];
    }

    /** The shown text view of the activity with this text. */
    public static TextView byText(Activity activity, String text) {
        for (TextView v : find(activity.getWindow().getDecorView(), TextView.class)) {
            // contentEquals compares any CharSequence, so styled text still matches. isShown skips
            // hidden views that carry the same text.
            if (text.contentEquals(v.getText()) && v.isShown()) {
                return v;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** The views of this type under root, depth first. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            // The root is added before its children, giving pre-order depth-first order.
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
