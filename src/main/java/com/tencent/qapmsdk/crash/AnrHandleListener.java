package com.tencent.qapmsdk.crash;

/**
 * Callback that receives a type label, the throwable and the ANR file path when an ANR is caught.
 */
public interface AnrHandleListener {

    void onCrash(String type, Throwable throwable, String anrFilePath);
}
