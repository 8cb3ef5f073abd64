package com.zenrotor.sdkmaster.utils;

import android.content.Context;
import android.widget.Toast;

public class TToast {

    public static void show(Context ctx, String msg) {
        // Must be called on a thread with a Looper, normally the main thread.
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }
}
