// Stand-in for the Kuaishou ad-monitor SDK (TurboAgent): keeps its config and the events it is given, each with the OAID; sends nothing.
package com.kwai.monitor.log;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class TurboAgent {
    private static TurboConfig config;
    private static Activity resumedPage;
    private static final List<String> events = new ArrayList<>();

    private TurboAgent() {
    }

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
    }

    public static void onAppActive() {
        record("app_active");
    }

    public static void onRegister() {
        record("register");
    }

    public static void onGameCreateRole(String roleName) {
        record("create_role " + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        record("upgrade_role " + level);
    }

    public static void onPay(double amount) {
        record("pay " + amount);
    }

    public static void onPageResume(Activity activity) {
        resumedPage = activity;
    }

    public static void onPagePause(Activity activity) {
        resumedPage = null;
    }

    /** Keeps one event as "name oaid=…", the OAID asked from the app's proxy. */
    private static void record(String event) {
        OAIDProxy proxy = config == null ? null : config.getOAIDProxy();
        events.add(event + " oaid=" + (proxy == null ? null : proxy.getOAID()));
    }

    public static TurboConfig getConfig() {
        return config;
    }

    public static List<String> getEvents() {
        return events;
    }
}
