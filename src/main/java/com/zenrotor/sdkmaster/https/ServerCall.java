package com.zenrotor.sdkmaster.https;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.ConvertUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrotor.sdkmaster.SdkConfig;
import com.zenrotor.sdkmaster.utils.ExecutorManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One server call: a JSON POST to the call's URL; the answer is {"code", "msg", "data"}.
 */
public class ServerCall<T> {

    private static final Gson GSON = new Gson();

    private final String url;
    private final JsonObject body;
    private final Type dataType;

    ServerCall(String url, JsonObject body, Type dataType) {
        this.url = url;
        this.body = body;
        this.dataType = dataType;
    }

    /**
     * Sends the request off the main thread and delivers the answer on the main thread.
     */
    public void enqueue(final BaseServerCallback<T> callback) {
        // Bound to the main looper, so enqueue may be called from any thread.
        final Handler main = new Handler(Looper.getMainLooper());
        ExecutorManager.run(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                T data = null;
                try {
                    // Any failure, such as no connection, an answer that is not JSON, or a missing
                    // or non-numeric code, lands in the catch and reports code -1.
                    JsonObject answer = JsonParser.parseString(post()).getAsJsonObject();
                    String codeText = answer.get("code").getAsString();
                    // code must be an integer string; "200" parses, "200a" goes to the catch.
                    code = Integer.parseInt(codeText);
                    msg = answer.has("msg") && !answer.get("msg").isJsonNull() ? answer.get("msg").getAsString() : null;
                    JsonElement dataJson = answer.get("data");
                    // data is parsed only on success; a data shape that does not match dataType
                    // also ends in the catch.
                    if (SdkConfig.CODE_SUCCESS.equals(codeText) && dataJson != null && !dataJson.isJsonNull()) {
                        data = GSON.fromJson(dataJson, dataType);
                    }
                } catch (Exception e) {
                    code = -1;
                    msg = "网络连接错误，请检查网络";
                }
                final boolean ok = SdkConfig.CODE_SUCCESS.equals(String.valueOf(code));
                final int finalCode = code;
                final String finalMsg = msg;
                final T finalData = data;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess(finalData, finalMsg);
                        } else {
                            callback.onError(finalCode, finalMsg);
                        }
                    }
                });
            }
        });
    }

    private String post() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // 10 s to connect and 10 s per read; a timeout throws and becomes code -1.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            // From HTTP 400 on, the error body is read, so a server error with a JSON answer still
            // yields its code and msg.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            return ConvertUtils.inputStream2String(in, "UTF-8");
        } finally {
            // Runs even when reading fails.
            conn.disconnect();
        }
    }
}
