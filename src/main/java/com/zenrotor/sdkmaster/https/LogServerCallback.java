package com.zenrotor.sdkmaster.https;

import com.zenrotor.sdkmaster.utils.Logger;

/**
 * Answer of the error-log upload; a failed upload is only logged, the user sees nothing.
 */
public abstract class LogServerCallback extends BaseServerCallback<Object> {

    /**
     * Replaces the base handling entirely; subclasses still supply onSuccess.
     */
    @Override
    protected void onError(int code, String msg) {
        Logger.e("LogServerCallback", "code=" + code + " msg=" + msg);
    }
}
