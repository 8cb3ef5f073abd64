package com.zenrotor.sdkmaster.utils;

import android.util.Log;

public class Logger {

    public static void e(String tag, String msg) {
        // Log.e does not accept a null message, so null is logged as the text "null".
        Log.e(tag, msg == null ? "null" : msg);
    }
}
