package com.zenrotor.sdkmaster.model;

import android.app.Activity;

import com.google.gson.Gson;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;

/**
 * Serves the user pages' bridge calls for the hosting web screen.
 */
public class UserHandler {

    private final Activity activity;

    public UserHandler(Activity activity) {
        this.activity = activity;
    }

    /** The real-name page is done: the login goes on with the account's new identity state. */
    public void submitAuthInfo(String json) {
        // A malformed JSON string throws from Gson here, before any server call.
        InnerAuthInfo info = new Gson().fromJson(json, InnerAuthInfo.class);
        InnerSdkManager.getInstance().submitAuthInfo(info, new BaseServerCallback() {
            @Override
            public void onSuccess(Object data, String msg) {
                // The web screen closes only after the server accepts the submit.
                activity.finish();
            }
        });
    }
}
