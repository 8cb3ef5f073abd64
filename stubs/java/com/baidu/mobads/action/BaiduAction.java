// Stand-in for the Baidu OCPC conversion SDK (BaiduAction): keeps its set-up and the actions it is given; sends nothing.
package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class BaiduAction {
    private static long userActionSetId;
    private static String appSecretKey;
    private static boolean printLog;
    private static int activateInterval;
    private static int privacyStatus;
    private static final List<String> actions = new ArrayList<>();

    private BaiduAction() {
    }

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static void init(Context context, long actionSetId, String secretKey) {
        userActionSetId = actionSetId;
        appSecretKey = secretKey;
    }

    public static void setActivateInterval(Context context, int days) {
        activateInterval = days;
    }

    public static void setPrivacyStatus(int status) {
        privacyStatus = status;
    }

    public static void logAction(String type) {
        actions.add(type);
    }

    /** Keeps one action as "type {params}". */
    public static void logAction(String type, JSONObject params) {
        actions.add(type + " " + params);
    }

    public static long getUserActionSetId() {
        return userActionSetId;
    }

    public static List<String> getActions() {
        return actions;
    }
}
