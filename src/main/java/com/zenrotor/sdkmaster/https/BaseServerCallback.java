package com.zenrotor.sdkmaster.https;

import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;
import com.zenrotor.sdkmaster.utils.Logger;

/**
 * Answer of a server call, delivered on the main thread: onSuccess when the server's code is
 * SdkConfig.CODE_SUCCESS, onError otherwise (or when the server can't be reached).
 */
public abstract class BaseServerCallback<T> {

    public abstract void onSuccess(T data, String msg);

    /**
     * By default the server's message is logged and shown to the user.
     */
    protected void onError(int code, String msg) {
        Logger.e("BaseServerCallback", "code=" + code + " msg=" + msg);
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
