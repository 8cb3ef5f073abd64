/*
 * Callback taking a numeric crash type, the log file path and the Error describing the crash.
 */
package com.tencent.qapmsdk.crash;

public interface CrashHandleListener {

    void onCrash(int type, String logfile, Error error);

}
