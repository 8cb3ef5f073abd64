// Stand-in for the Bytedance AppLog (RangersAppLog) conversion SDK: keeps its set-up, user and the events it is given; sends nothing.
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AppLog {
    private static InitConfig config;
    private static String userUniqueId;
    private static boolean encryptAndCompress;
    private static HashMap<String, Object> headerInfo;
    private static boolean resumed;
    private static final List<String> events = new ArrayList<>();

    private AppLog() {
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static void setHeaderInfo(HashMap<String, Object> header) {
        headerInfo = header;
    }

    public static void onResume(Context context) {
        resumed = true;
    }

    public static void onPause(Context context) {
        resumed = false;
    }

    /** Keeps one event as "name {params} user=id". */
    public static void onEventV3(String event, JSONObject params) {
        events.add(event + " " + params + " user=" + userUniqueId);
    }

    public static InitConfig getInitConfig() {
        return config;
    }

    public static String getUserUniqueID() {
        return userUniqueId;
    }

    public static HashMap<String, Object> getHeaderInfo() {
        return headerInfo;
    }

    public static List<String> getEvents() {
        return events;
    }
}
