package com.game.sdk.so;

import android.content.Context;

import com.game.sdk.SdkNativeConstant;
import com.game.sdk.domain.ChannelConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The SDK's native config, in Java: it reads the SDK's settings (server base URL, app, channel
 * and game ids) from the settings file SETTINGS_FILE, shipped in the app's assets. A file of the
 * same name in the app's files folder, when there is one, overrides the shipped values.
 */
public class SdkNative {

    public static final String SETTINGS_FILE = "zenrotor_sdk.properties";

    /**
     * Native init: reads the settings into SdkNativeConstant and answers through the callback.
     */
    public static void do__8(Context context, int sdkType, boolean reinit, NativeCallback callback) {
        try {
            apply(context);
        } catch (IOException | RuntimeException e) {
            callback.onResult(-1, "读取配置失败: " + e.getMessage());
            return;
        }
        SdkNativeConstant.sdkType = String.valueOf(sdkType);
        callback.onResult(0, reinit ? "配置已更新" : "配置已读取");
    }

    public static int getChannelId(Context context) {
        try {
            return Integer.parseInt(getConfigValue(context, NativeKeys.CHANNEL_ID).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Reads the settings again, so a changed settings file takes effect.
     */
    public static void updateConfig(Context context) {
        try {
            apply(context);
        } catch (IOException e) {
            throw new IllegalStateException("SDK settings unreadable", e);
        }
    }

    /**
     * The setting's value, "" when it is not set or the settings can't be read.
     */
    public static String getConfigValue(Context context, String key) {
        try {
            return load(context).getProperty(key, "");
        } catch (IOException e) {
            return "";
        }
    }

    private static void apply(Context context) throws IOException {
        Properties p = load(context);
        String baseUrl = p.getProperty(NativeKeys.BASE_URL, "");
        if (baseUrl.isEmpty()) {
            throw new IOException(NativeKeys.BASE_URL + " missing");
        }
        SdkNativeConstant.appId = p.getProperty(NativeKeys.APP_ID, "");
        SdkNativeConstant.sdkChannel = p.getProperty(NativeKeys.CHANNEL_ID, "");
        SdkNativeConstant.AUTH_SECRET = p.getProperty(NativeKeys.AUTH_SECRET, "");
        if (SdkNativeConstant.agent.isEmpty()) {
            SdkNativeConstant.agent = p.getProperty(NativeKeys.AGENT, "");
        }
        SdkNativeConstant.channelConfig = new ChannelConfig(baseUrl, SdkNativeConstant.appId,
                SdkNativeConstant.sdkChannel, p.getProperty(NativeKeys.GAME_ID, ""));
    }

    private static Properties load(Context context) throws IOException {
        Properties p = new Properties();
        InputStream in = context.getAssets().open(SETTINGS_FILE);
        try {
            p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
        File local = new File(context.getFilesDir(), SETTINGS_FILE);
        if (local.isFile()) {
            InputStream localIn = new FileInputStream(local);
            try {
                p.load(new InputStreamReader(localIn, StandardCharsets.UTF_8));
            } finally {
                localIn.close();
            }
        }
        return p;
    }
}
