package com.tencent.qapmsdk.common.upload.callback;

/**
 * Result of one upload. dbId is the id of the stored record the upload came from, 0 for none.
 */
public interface ReportCallback {

    void onSuccess(int statusCode, int dbId);

    /**
     * Called instead of onSuccess, with the same dbId meaning.
     */
    void onFailure(int errorCode, String errorMsg, int dbId);
}
