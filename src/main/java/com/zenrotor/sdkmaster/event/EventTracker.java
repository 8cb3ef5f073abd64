package com.zenrotor.sdkmaster.event;

import android.util.Log;

import com.zenrotor.sdkjar.util.local.LocalDataManager;
import com.zenrotor.sdkmaster.https.BaseServerCallback;

/**
 * Records the SDK's events (init, login, pay, logout). A failed result is written to the local
 * error log, which the next init uploads to the server.
 */
public class EventTracker {

    public static final String EVENT_INIT = "init";
    public static final String EVENT_LOGIN = "login";
    public static final String EVENT_PAY = "pay";
    public static final String EVENT_LOGOUT = "logout";
    public static final String EVENT_FAST_LOGIN = "fast_login";

    private static final String TAG = "EventTracker";
    private static final EventTracker instance = new EventTracker();

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return instance;
    }

    /**
     * Only logs; nothing is stored.
     */
    public void trackStart(String event, String data) {
        Log.i(TAG, event + " start " + (data == null ? "" : data));
    }

    public void trackResult(String event, boolean success, String detail) {
        Log.i(TAG, event + (success ? " ok " : " failed ") + (detail == null ? "" : detail));
        if (!success) {
            // One line per failure: milliseconds, event, "failed", detail, e.g. "1700000000000
            // login failed timeout".
            LocalDataManager.getInstance().writeDataFile(System.currentTimeMillis() + " " + event + " failed "
                    + (detail == null ? "" : detail) + "\n");
        }
    }

    /**
     * Records the result, then hands it on to the callback's onSuccess (the login flow completes
     * through it).
     */
    public void trackResultAndCallback(String event, boolean success, String data, BaseServerCallback callback) {
        trackResult(event, success, data);
        // Always onSuccess, whatever success is: data is null and the detail goes as msg. callback
        // must not be null.
        callback.onSuccess(null, data);
    }

    /**
     * Only logs the event; nothing is written or sent.
     */
    public void post(String event, Object extra) {
        Log.i(TAG, event + " " + (extra == null ? "" : extra));
    }
}
