package com.zenrotor.sdkmaster.https;

import android.net.Uri;

import com.blankj.utilcode.util.Utils;
import com.game.sdk.SdkNativeConstant;
import com.game.sdk.domain.ChannelConfig;
import com.game.sdk.so.SdkNative;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrotor.gamesdk.HuoApplication;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.zenrotor.sdkmaster.SdkConfig;
import com.zenrotor.sdkmaster.model.FinalPayPageResultBean;
import com.zenrotor.sdkmaster.model.JuanList;
import com.zenrotor.sdkmaster.model.Mem;
import com.zenrotor.sdkmaster.model.Notice;
import com.zenrotor.sdkmaster.model.Order;
import com.zenrotor.sdkmaster.model.OrderInfo;
import com.zenrotor.sdkmaster.model.PayPageResultBean;
import com.zenrotor.sdkmaster.model.QueryOrder;
import com.zenrotor.sdkmaster.model.Sms;
import com.zenrotor.sdkmaster.model.User;
import com.zenrotor.sdkmaster.model.ZenroTorStartUp;
import com.zenrotor.sdkmaster.utils.PhoneInfoMap;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * The SDK's server calls. Each goes to "api/<name>" under the base URL of the SDK's settings
 * (SdkNative) and carries the app, game and channel ids, the device and the current user token.
 */
public class NetworkApi {

    private static final NetworkApi instance = new NetworkApi();
    private final Gson gson = new Gson();

    private NetworkApi() {
    }

    public static NetworkApi getInstance() {
        return instance;
    }

    /**
     * Loads the channel settings on first use; a base without a trailing slash gets one, so "api/"
     * and "page/" join cleanly.
     */
    private String baseUrl() {
        // If channelConfig is still null after updateConfig, the next line throws
        // NullPointerException.
        if (SdkNativeConstant.channelConfig == null) {
            SdkNative.updateConfig(Utils.getApp());
        }
        String url = SdkNativeConstant.channelConfig.baseUrl;
        return url.endsWith("/") ? url : url + "/";
    }

    private <T> ServerCall<T> call(String name, Object request, Type dataType) {
        // A request object must serialise to a JSON object; null gives an empty body.
        JsonObject body = request == null ? new JsonObject() : gson.toJsonTree(request).getAsJsonObject();
        // baseUrl runs before config is read, so channelConfig is loaded by then.
        String base = baseUrl();
        ChannelConfig config = SdkNativeConstant.channelConfig;
        // Common fields go after the request's own, so a request field of the same name is
        // overwritten.
        body.addProperty("app_id", config.appId);
        body.addProperty("game_id", config.gameId);
        body.addProperty("channel_id", config.channelId);
        body.addProperty("agent", SdkNativeConstant.agent);
        body.addProperty("sdk_version", SdkConfig.sdkVersion);
        body.addProperty("user_token", SdkConfig.userToken);
        body.addProperty("oaid", HuoApplication.getOaid());
        // Device info goes last and overwrites any earlier key of the same name.
        for (Map.Entry<String, String> e : PhoneInfoMap.getInstance().getPhoneInfo().entrySet()) {
            body.addProperty(e.getKey(), e.getValue());
        }
        // Settings, token and OAID are read when the call is built, not when it is enqueued; a
        // token changed in between is not sent.
        return new ServerCall<>(base + "api/" + name, body, dataType);
    }

    /**
     * Takes alternating key and value: fields("order_id", "A1", "check", true) gives
     * {"order_id":"A1","check":true}. Keys must be Strings and the count even, or a
     * ClassCastException or ArrayIndexOutOfBoundsException follows.
     */
    private static JsonObject fields(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            // Numbers and booleans keep their JSON type; anything else becomes its toString, and
            // null becomes JSON null.
            if (v instanceof Number) {
                o.addProperty((String) pairs[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) pairs[i], (Boolean) v);
            } else {
                o.addProperty((String) pairs[i], v == null ? null : v.toString());
            }
        }
        return o;
    }

    /**
     * Pages sit under "page/" on the same base as the "api/" calls.
     */
    private String page(String name) {
        return baseUrl() + "page/" + name;
    }

    public ServerCall<ZenroTorStartUp> startUp(int channelId) {
        return call("startUp", fields("channel", channelId), ZenroTorStartUp.class);
    }

    public ServerCall<Object> uploadErrorLog(String log) {
        return call("uploadErrorLog", fields("log", log), Object.class);
    }

    public ServerCall<Object> upRole(RoleInfo roleInfo) {
        return call("upRole", roleInfo, Object.class);
    }

    public ServerCall<QueryOrder> queryOrder(String orderId) {
        return call("queryOrder", fields("order_id", orderId), QueryOrder.class);
    }

    public ServerCall<Object> send(Sms sms) {
        return call("send", sms, Object.class);
    }

    /**
     * No fields beyond the common ones; the user is named by the token among them.
     */
    public ServerCall<User> reGone() {
        return call("reGone", null, User.class);
    }

    public ServerCall<User> login(Mem mem) {
        return call("login", mem, User.class);
    }

    public ServerCall<User> loginm(Sms sms) {
        return call("loginm", sms, User.class);
    }

    public ServerCall<User> quicklogin(String username, String token) {
        return call("quicklogin", fields("username", username, "fast_login_token", token), User.class);
    }

    public ServerCall<User> reg(Mem mem) {
        return call("reg", mem, User.class);
    }

    public ServerCall<User> aliyunLogin(String token) {
        return call("aliyunLogin", fields("token", token), User.class);
    }

    /** Answers {"is_ok": 0 or 1, "msg"}: 0 sends the user to the anti-addiction page. */
    public ServerCall<Object> checkAnti(String uuid) {
        return call("checkAnti", fields("uuid", uuid), Object.class);
    }

    public ServerCall<Notice> logout() {
        return call("logout", null, Notice.class);
    }

    /** The unread message count comes back as the answer's msg. */
    public ServerCall<Object> get_unread(String uuid) {
        return call("get_unread", fields("uuid", uuid), Object.class);
    }

    /** The unused coupon count comes back as the answer's msg. */
    public ServerCall<Object> get_uncoupon(String uuid) {
        return call("get_uncoupon", fields("uuid", uuid), Object.class);
    }

    /**
     * The role is nested under "role"; the order's fields stay at the top level.
     */
    public ServerCall<OrderInfo> preorder(Order order, RoleInfo role) {
        JsonObject body = gson.toJsonTree(order).getAsJsonObject();
        body.add("role", gson.toJsonTree(role));
        return call("preorder", body, OrderInfo.class);
    }

    public ServerCall<PayPageResultBean> payPage(String orderId, String payToken) {
        return call("payPage", fields("order_id", orderId, "pay_token", payToken), PayPageResultBean.class);
    }

    public ServerCall<FinalPayPageResultBean> payPageResult(String orderId, String payToken, String payway, boolean check, String cpId) {
        return call("payPageResult", fields("order_id", orderId, "pay_token", payToken, "payway", payway,
                "check", check, "cp_id", cpId), FinalPayPageResultBean.class);
    }

    public ServerCall<JuanList> queryJuanDetails() {
        return call("queryJuanDetails", null, JuanList.class);
    }

    /**
     * realAmount goes as a JSON number from a float, e.g. 6.0f is sent as 6.0.
     */
    public ServerCall<Object> ttReport(String memId, String productId, String payway, float realAmount) {
        return call("ttReport", fields("mem_id", memId, "product_id", productId, "payway", payway,
                "real_amount", realAmount), Object.class);
    }

    /** The user centre page. */
    public String getFloatApi() {
        // The token goes URL-encoded in the query string; a null token is sent as an empty value.
        return Uri.parse(page("float")).buildUpon()
                .appendQueryParameter("user_token", SdkConfig.userToken == null ? "" : SdkConfig.userToken)
                .build().toString();
    }

    public String getForgetPwdApi() {
        return page("forget");
    }

    public String getAgreementApi() {
        return page("agreement");
    }

    public String userAgreementApi() {
        return page("user_agreement");
    }

    public String userPrivacyApi() {
        return page("privacy");
    }
}
