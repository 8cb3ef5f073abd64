// Stand-in for the SDK's game server: a small HTTP server on 127.0.0.1 answering NetworkApi's calls from accounts, tokens, SMS codes, orders and vouchers kept in memory.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Calls are JSON POSTs to /api/&lt;name&gt;; each answer is {"code", "msg", "data"} (code 200 is
 * success). Pages are GETs of /page/&lt;name&gt;. Orders stay unpaid and balances stay 0 unless the
 * account pays with its own balance or a test calls markOrderPaid / setBalance.
 * Run alone: java standin.server.SdkServer [port] (default 8765, the port of the shipped settings).
 */
public class SdkServer {

    private static final class Account {
        String username, password, memId, uid, uuid, cpUserToken, fastToken, mobile;
        int authStatus = 2;
        boolean antiBlocked;
        float ptb, gm;
        int unread;
        final List<String> roles = new ArrayList<>();
    }

    private static final class Voucher {
        int id;
        String owner, title;
        float price, condition;
        boolean used;
    }

    private static final class Order {
        String orderId, payToken, owner, cpOrderId, productId, productName, roleId, roleName, payway = "";
        float price, realAmount;
        int voucherId;
        boolean paid;
    }

    private static final class Failure extends Exception {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> authTokenPhones = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Voucher> vouchers = new ArrayList<>();
    private final List<String> errorLogs = new ArrayList<>();
    private final List<String> ttReports = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();
    private final Map<String, String> lastRequests = new HashMap<>();
    private final Map<String, Failure> failures = new HashMap<>();
    private String updateUrl, updateContent;
    private int toggle;
    private float memRate = 1f;
    private int nextId = 1000;

    private SdkServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/api/", this::handleCall);
        http.createContext("/page/", this::handlePage);
        http.start();
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static SdkServer start() throws IOException {
        return start(0);
    }

    public static SdkServer start(int port) throws IOException {
        return new SdkServer(port);
    }

    public static void main(String[] args) throws IOException {
        SdkServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("SDK server stand-in on " + server.baseUrl());
    }

    /** The base URL to put in the SDK's settings (base_url). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    // ---- what tests can set and read ----

    /** Forgets every account, token, code, order, voucher, log and setting. */
    public synchronized void reset() {
        accounts.clear();
        tokens.clear();
        smsCodes.clear();
        authTokenPhones.clear();
        orders.clear();
        vouchers.clear();
        errorLogs.clear();
        ttReports.clear();
        calls.clear();
        lastRequests.clear();
        failures.clear();
        updateUrl = null;
        updateContent = null;
        toggle = 0;
        memRate = 1f;
    }

    /** Registers an account as the register call would; returns its mem_id. */
    public synchronized String addAccount(String username, String password) {
        return createAccount(username, password).memId;
    }

    /** The last code sent to this phone number, null if none is pending. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The id of the last order created by preorder. */
    public synchronized String lastOrderId() {
        String last = null;
        for (String id : orders.keySet()) {
            last = id;
        }
        return last;
    }

    /** Marks the order paid and delivered, as the payment provider's notice would. */
    public synchronized void markOrderPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        pay(order);
    }

    public synchronized boolean isOrderPaid(String orderId) {
        Order order = orders.get(orderId);
        return order != null && order.paid;
    }

    /** The pay way chosen on the order's pay page, "" before one is chosen. */
    public synchronized String orderPayway(String orderId) {
        Order order = orders.get(orderId);
        return order == null ? null : order.payway;
    }

    /** The platform-coin balance (pay way ptbpay). */
    public synchronized void setBalance(String username, float ptb) {
        account(username).ptb = ptb;
    }

    public synchronized float balance(String username) {
        return account(username).ptb;
    }

    /** The game-currency balance (pay way gamepay). */
    public synchronized void setGameBalance(String username, float gm) {
        account(username).gm = gm;
    }

    /** The member rate (mem_rate) the pay page gives every pay type; 1 by default. */
    public synchronized void setMemRate(float rate) {
        memRate = rate;
    }

    /** Gives the account a voucher worth price on orders of at least condition; returns its id. */
    public synchronized int addVoucher(String username, String title, float price, float condition) {
        Voucher v = new Voucher();
        v.id = ++nextId;
        v.owner = account(username).username;
        v.title = title;
        v.price = price;
        v.condition = condition;
        vouchers.add(v);
        return v.id;
    }

    /** The unread message count (get_unread); the coupon count (get_uncoupon) is the unused vouchers. */
    public synchronized void setUnread(String username, int count) {
        account(username).unread = count;
    }

    /** Start-up answers with a forced update to this apk; null url for none. */
    public synchronized void setForcedUpdate(String apkUrl, String content) {
        updateUrl = apkUrl;
        updateContent = content;
    }

    /** Start-up's toggle (2 asks the SDK to update its config and init again). */
    public synchronized void setToggle(int value) {
        toggle = value;
    }

    /** The next request of this call (e.g. "startUp") answers this error. */
    public synchronized void failNext(String call, int code, String msg) {
        failures.put(call, new Failure(code, msg));
    }

    /** checkAnti answers is_ok 0 (anti-addiction page) while blocked. */
    public synchronized void setAntiAddiction(String username, boolean blocked) {
        account(username).antiBlocked = blocked;
    }

    /** While required, the login answer carries an unverified auth_info and the real-name page url. */
    public synchronized void setRealNameRequired(String username, boolean required) {
        account(username).authStatus = required ? 1 : 2;
    }

    /** The phone number a one-click login token stands for. */
    public synchronized void setAuthTokenPhone(String token, String phone) {
        authTokenPhones.put(token, phone);
    }

    public synchronized List<String> errorLogs() {
        return new ArrayList<>(errorLogs);
    }

    /** The roles the account submitted, as JSON. */
    public synchronized List<String> roles(String username) {
        return new ArrayList<>(account(username).roles);
    }

    public synchronized List<String> ttReports() {
        return new ArrayList<>(ttReports);
    }

    /** The names of the calls received, in order. */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** The JSON body of the last request of this call, null if none came. */
    public synchronized String lastRequest(String call) {
        return lastRequests.get(call);
    }

    /** Whether a user token of this account is valid (logged in, not logged out). */
    public synchronized boolean isLoggedIn(String username) {
        return tokens.containsValue(username);
    }

    // ---- HTTP ----

    private void handleCall(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/api/".length());
        JsonObject answer = new JsonObject();
        try {
            JsonObject req = JsonParser.parseString(read(ex.getRequestBody())).getAsJsonObject();
            Object[] result;
            synchronized (this) {
                calls.add(name);
                lastRequests.put(name, req.toString());
                Failure f = failures.remove(name);
                if (f != null) {
                    throw f;
                }
                result = dispatch(name, req);
            }
            answer.addProperty("code", 200);
            answer.addProperty("msg", (String) result[1]);
            answer.add("data", result[0] == null ? new JsonObject() : gson.toJsonTree(result[0]));
        } catch (Failure f) {
            answer.addProperty("code", f.code);
            answer.addProperty("msg", f.getMessage());
        } catch (RuntimeException e) {
            answer.addProperty("code", 400);
            answer.addProperty("msg", "请求错误: " + e);
        }
        send(ex, "application/json; charset=utf-8", answer.toString());
    }

    private Object[] dispatch(String name, JsonObject req) throws Failure {
        switch (name) {
            case "startUp": return startUp(req);
            case "uploadErrorLog": errorLogs.add(need(req, "log")); return ok(null, "上传成功");
            case "upRole": return upRole(req);
            case "queryOrder": return queryOrder(req);
            case "send": return sendSms(req);
            case "reGone": return reGone();
            case "login": return login(req);
            case "loginm": return loginBySms(req);
            case "quicklogin": return quickLogin(req);
            case "reg": return register(req);
            case "aliyunLogin": return oneClickLogin(req);
            case "checkAnti": return checkAnti(req);
            case "logout": return logout(req);
            case "get_unread": return ok(null, String.valueOf(byUuid(req).unread));
            case "get_uncoupon": return ok(null, String.valueOf(usableVouchers(byUuid(req).username, -1).size()));
            case "preorder": return preorder(req);
            case "queryJuanDetails": return ok(voucherList(user(req).username), "");
            case "payPage": return payPage(req);
            case "payPageResult": return payPageResult(req);
            case "ttReport": ttReports.add(req.toString()); return ok(null, "");
            default: throw new Failure(404, "未知接口 " + name);
        }
    }

    private Object[] startUp(JsonObject req) {
        JsonObject data = new JsonObject();
        data.addProperty("hb_time", 60);
        String token = newToken();
        tokens.put(token, "");
        data.addProperty("user_token", token);
        data.add("oauth_list", new JsonArray());
        JsonObject up = new JsonObject();
        up.addProperty("up_status", updateUrl == null ? 0 : 1);
        if (updateUrl != null) {
            up.addProperty("url", updateUrl);
            up.addProperty("content", updateContent);
        }
        data.add("up_info", up);
        data.addProperty("toggle", toggle);
        return ok(data, "启动成功");
    }

    private Object[] upRole(JsonObject req) throws Failure {
        Account a = user(req);
        JsonObject role = new JsonObject();
        for (String k : new String[]{"server_id", "server_name", "role_id", "role_name"}) {
            role.addProperty(k, need(req, k));
        }
        role.add("role_level", req.get("role_level"));
        role.add("event", req.get("event"));
        a.roles.add(role.toString());
        return ok(null, "提交成功");
    }

    private Object[] sendSms(JsonObject req) throws Failure {
        String mobile = need(req, "mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Failure(400, "手机号格式错误");
        }
        smsCodes.put(mobile, String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
        return ok(null, "验证码已发送");
    }

    private Object[] reGone() {
        String username;
        do {
            username = "yk" + String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        } while (accounts.containsKey(username));
        JsonObject data = new JsonObject();
        data.addProperty("username", username);
        data.addProperty("password", newToken().substring(0, 8));
        return ok(data, "");
    }

    private Object[] login(JsonObject req) throws Failure {
        Account a = accounts.get(need(req, "username"));
        String password = str(req, "password");
        if (a == null) {
            throw new Failure(401, "账号或密码错误");
        }
        if (password == null) {
            // No password: allowed only to re-enter the account of the session making the call.
            if (!a.username.equals(tokens.get(str(req, "user_token")))) {
                throw new Failure(401, "请输入密码");
            }
        } else if (!password.equals(a.password)) {
            throw new Failure(401, "账号或密码错误");
        }
        return ok(session(a), "登录成功");
    }

    private Object[] loginBySms(JsonObject req) throws Failure {
        String mobile = need(req, "mobile");
        String code = str(req, "code");
        if (code == null || !code.equals(smsCodes.get(mobile))) {
            throw new Failure(401, "验证码错误");
        }
        smsCodes.remove(mobile);
        return ok(session(byMobile(mobile)), "登录成功");
    }

    private Object[] quickLogin(JsonObject req) throws Failure {
        Account a = accounts.get(need(req, "username"));
        String token = str(req, "fast_login_token");
        if (a == null || token == null || !token.equals(a.fastToken)) {
            throw new Failure(401, "登录已失效，请重新登录");
        }
        return ok(session(a), "登录成功");
    }

    private Object[] register(JsonObject req) throws Failure {
        String username = need(req, "username");
        String password = need(req, "password");
        if (accounts.containsKey(username)) {
            throw new Failure(400, "账号已存在");
        }
        if (password.length() < 6) {
            throw new Failure(400, "密码至少6位");
        }
        return ok(session(createAccount(username, password)), "注册成功");
    }

    /** One-click login: answers with the phone number as msg. */
    private Object[] oneClickLogin(JsonObject req) throws Failure {
        String token = need(req, "token");
        String phone = authTokenPhones.containsKey(token) ? authTokenPhones.get(token) : token;
        if (!phone.matches("1\\d{10}")) {
            throw new Failure(401, "一键登录失败");
        }
        return ok(session(byMobile(phone)), phone);
    }

    private Object[] checkAnti(JsonObject req) throws Failure {
        Account a = byUuid(req);
        JsonObject data = new JsonObject();
        data.addProperty("is_ok", a.antiBlocked ? 0 : 1);
        data.addProperty("msg", a.antiBlocked ? "根据防沉迷规定，当前时段无法进入游戏" : "可以进入游戏");
        return ok(data, "");
    }

    private Object[] logout(JsonObject req) throws Failure {
        user(req);
        tokens.remove(str(req, "user_token"));
        return ok(null, "退出成功");
    }

    private Object[] preorder(JsonObject req) throws Failure {
        Account a = user(req);
        Order o = new Order();
        o.cpOrderId = need(req, "cp_order_id");
        o.productId = need(req, "product_id");
        o.productName = need(req, "product_name");
        o.price = req.has("product_price") ? req.get("product_price").getAsFloat() : 0f;
        if (o.price <= 0) {
            throw new Failure(400, "商品价格错误");
        }
        JsonElement role = req.get("role");
        if (role != null && role.isJsonObject()) {
            o.roleId = str(role.getAsJsonObject(), "role_id");
            o.roleName = str(role.getAsJsonObject(), "role_name");
        }
        o.owner = a.username;
        o.orderId = "SO" + (++nextId);
        o.payToken = newToken();
        o.realAmount = o.price;
        orders.put(o.orderId, o);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", o.orderId);
        data.addProperty("pay_token", o.payToken);
        return ok(data, "下单成功");
    }

    private Object[] payPage(JsonObject req) throws Failure {
        Order o = order(req);
        Account a = accounts.get(o.owner);
        List<Voucher> usable = usableVouchers(o.owner, o.price);
        Voucher best = null;
        for (Voucher v : usable) {
            if (best == null || v.price > best.price) {
                best = v;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("order_id", o.orderId);
        data.addProperty("pay_token", o.payToken);
        data.addProperty("product_name", o.productName);
        data.addProperty("real_amount", o.price);
        JsonArray types = new JsonArray();
        for (String way : new String[]{"wxpay", "alipay", "ptbpay", "gamepay"}) {
            JsonObject t = new JsonObject();
            t.addProperty("payway", way);
            t.addProperty("mem_rate", memRate);
            types.add(t);
        }
        data.add("pay_type", types);
        data.addProperty("cp_num", usable.size());
        data.addProperty("cp_id", best == null ? 0 : best.id);
        data.addProperty("benefit_type", 0);
        data.addProperty("gm_cnt", a.gm);
        data.addProperty("ptb_cnt", a.ptb);
        return ok(data, "");
    }

    private Object[] payPageResult(JsonObject req) throws Failure {
        Order o = order(req);
        if (o.paid) {
            throw new Failure(400, "订单已支付");
        }
        Account a = accounts.get(o.owner);
        String payway = need(req, "payway");
        int voucherId = 0;
        String cp = str(req, "cp_id");
        if (cp != null && !cp.isEmpty()) {
            voucherId = Integer.parseInt(cp);
        }
        float real = o.price;
        if (voucherId != 0) {
            Voucher v = null;
            for (Voucher u : usableVouchers(o.owner, o.price)) {
                if (u.id == voucherId) {
                    v = u;
                }
            }
            if (v == null) {
                throw new Failure(400, "代金券不可用");
            }
            real = Math.max(0f, o.price - v.price);
        }
        o.payway = payway;
        o.voucherId = voucherId;
        o.realAmount = real;
        JsonObject data = new JsonObject();
        data.addProperty("order_id", o.orderId);
        data.addProperty("pay_type", payway);
        data.addProperty("real_amount", real);
        if ("ptbpay".equals(payway) || "gamepay".equals(payway)) {
            if (a.ptb + a.gm < real) {
                throw new Failure(400, "余额不足");
            }
            float first = Math.min(real, "ptbpay".equals(payway) ? a.ptb : a.gm);
            if ("ptbpay".equals(payway)) {
                a.ptb -= first;
                a.gm -= real - first;
            } else {
                a.gm -= first;
                a.ptb -= real - first;
            }
            pay(o);
            data.addProperty("status", 2);
            data.addProperty("is_native", 0);
            data.addProperty("token", "");
        } else if (payway.contains("wxpay")) {
            data.addProperty("status", 1);
            data.addProperty("is_native", 1);
            data.addProperty("token", baseUrl() + "page/pay?order_id=" + o.orderId);
        } else {
            data.addProperty("status", 1);
            data.addProperty("is_native", 2);
            data.addProperty("token", o.payToken);
        }
        return ok(data, "");
    }

    private Object[] queryOrder(JsonObject req) throws Failure {
        Account a = user(req);
        Order o = orders.get(need(req, "order_id"));
        if (o == null || !o.owner.equals(a.username)) {
            throw new Failure(404, "订单不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", o.paid ? "2" : "1");
        data.addProperty("cpStatus", o.paid ? "2" : "1");
        data.addProperty("mem_id", a.uuid);
        data.addProperty("mg_mem_id", a.memId);
        data.addProperty("role_id", o.roleId);
        data.addProperty("role_name", o.roleName);
        data.addProperty("orderId", o.orderId);
        data.addProperty("cp_order_id", o.cpOrderId);
        data.addProperty("productId", o.productId);
        data.addProperty("productName", o.productName);
        data.addProperty("payway", o.payway);
        data.addProperty("realAmount", o.realAmount);
        return ok(data, o.paid ? "已支付" : "未支付");
    }

    private void handlePage(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/page/".length());
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String body;
        synchronized (this) {
            calls.add("page/" + name);
            String user = tokens.get(query.get("user_token"));
            Order o = orders.get(query.get("order_id"));
            switch (name) {
                case "float":
                    body = "<h1>用户中心</h1><p>" + (user == null || user.isEmpty() ? "未登录" : esc(user)) + "</p>";
                    break;
                case "pay":
                    body = o == null ? "<h1>订单不存在</h1>" : "<h1>" + esc(o.productName) + "</h1><p>"
                            + o.realAmount + " 元，" + (o.paid ? "已支付" : "未支付") + "</p>";
                    break;
                case "forget":
                    body = "<h1>找回密码</h1>";
                    break;
                case "agreement":
                case "user_agreement":
                    body = "<h1>用户服务协议</h1>";
                    break;
                case "privacy":
                    body = "<h1>隐私政策</h1>";
                    break;
                case "realname":
                    body = "<h1>实名认证</h1>";
                    break;
                case "gift":
                    body = "<h1>礼包</h1>";
                    break;
                case "service":
                    body = "<h1>客服</h1>";
                    break;
                default:
                    body = "<h1>页面不存在</h1>";
            }
        }
        send(ex, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>"
                + body + "</body></html>");
    }

    // ---- helpers ----

    private static Object[] ok(Object data, String msg) {
        return new Object[]{data, msg};
    }

    private JsonObject session(Account a) {
        String token = newToken();
        tokens.put(token, a.username);
        a.fastToken = newToken();
        JsonObject u = new JsonObject();
        u.addProperty("mem_id", a.memId);
        u.addProperty("uid", a.uid);
        u.addProperty("cp_user_token", a.cpUserToken);
        u.addProperty("uuid", a.uuid);
        u.addProperty("user_token", token);
        u.addProperty("username", a.username);
        u.addProperty("password", a.password);
        u.addProperty("fast_login_token", a.fastToken);
        JsonObject auth = new JsonObject();
        auth.addProperty("status", a.authStatus);
        u.add("auth_info", auth);
        if (a.authStatus != 2) {
            u.addProperty("url", baseUrl() + "page/realname?uuid=" + a.uuid);
        }
        JsonObject floatInfo = new JsonObject();
        JsonArray items = new JsonArray();
        for (String[] item : new String[][]{{"礼包", "gift"}, {"客服", "service"}}) {
            JsonObject i = new JsonObject();
            i.addProperty("name", item[0]);
            i.addProperty("url", baseUrl() + "page/" + item[1] + "?uuid=" + a.uuid);
            items.add(i);
        }
        floatInfo.add("list", items);
        u.add("float_point", floatInfo);
        u.add("notice", new JsonObject());
        return u;
    }

    private Account createAccount(String username, String password) {
        if (accounts.containsKey(username)) {
            throw new IllegalArgumentException("account exists: " + username);
        }
        Account a = new Account();
        a.username = username;
        a.password = password;
        int n = ++nextId;
        a.memId = String.valueOf(n);
        a.uid = "u" + n;
        a.uuid = "uuid" + n;
        a.cpUserToken = newToken();
        accounts.put(username, a);
        return a;
    }

    private Account byMobile(String mobile) {
        for (Account a : accounts.values()) {
            if (mobile.equals(a.mobile)) {
                return a;
            }
        }
        Account a = accounts.containsKey(mobile) ? accounts.get(mobile)
                : createAccount(mobile, newToken().substring(0, 8));
        a.mobile = mobile;
        return a;
    }

    private Account account(String username) {
        Account a = accounts.get(username);
        if (a == null) {
            throw new IllegalArgumentException("no account " + username);
        }
        return a;
    }

    /** The account the request's user token belongs to. */
    private Account user(JsonObject req) throws Failure {
        String username = tokens.get(str(req, "user_token"));
        if (username == null || username.isEmpty()) {
            throw new Failure(401, "请先登录");
        }
        return accounts.get(username);
    }

    private Account byUuid(JsonObject req) throws Failure {
        String uuid = str(req, "uuid");
        for (Account a : accounts.values()) {
            if (a.uuid.equals(uuid)) {
                return a;
            }
        }
        throw new Failure(404, "用户不存在");
    }

    private Order order(JsonObject req) throws Failure {
        Account a = user(req);
        Order o = orders.get(need(req, "order_id"));
        if (o == null || !o.owner.equals(a.username) || !o.payToken.equals(str(req, "pay_token"))) {
            throw new Failure(404, "订单不存在");
        }
        return o;
    }

    private void pay(Order o) {
        o.paid = true;
        for (Voucher v : vouchers) {
            if (v.id == o.voucherId) {
                v.used = true;
            }
        }
    }

    /** The owner's unused vouchers that apply to an amount (any amount when amount is negative). */
    private List<Voucher> usableVouchers(String owner, float amount) {
        List<Voucher> list = new ArrayList<>();
        for (Voucher v : vouchers) {
            if (v.owner.equals(owner) && !v.used && (amount < 0 || v.condition <= amount)) {
                list.add(v);
            }
        }
        return list;
    }

    private JsonObject voucherList(String owner) {
        JsonArray list = new JsonArray();
        for (Iterator<Voucher> it = usableVouchers(owner, -1).iterator(); it.hasNext(); ) {
            Voucher v = it.next();
            JsonObject j = new JsonObject();
            j.addProperty("id", v.id);
            j.addProperty("title", v.title);
            j.addProperty("price", v.price);
            j.addProperty("condition", v.condition);
            list.add(j);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private String newToken() {
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format(Locale.ROOT, "%02x", x));
        }
        return sb.toString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String need(JsonObject o, String key) throws Failure {
        String v = str(o, key);
        if (v == null || v.trim().isEmpty()) {
            throw new Failure(400, key + " 不能为空");
        }
        return v;
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange ex, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
