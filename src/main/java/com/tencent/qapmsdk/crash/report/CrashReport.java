/*
 * Chainable description of one crash report. Setters return this so calls can be chained, and
 * report fills in a default message when neither a message nor a throwable was set before handing
 * itself to a CrashReporter. Extras are copied in and copied out, so callers cannot change the
 * stored map through getExtras.
 */
package com.tencent.qapmsdk.crash.report;

import java.util.HashMap;
import java.util.Map;

public class CrashReport {

    private String message;
    private Thread thread;
    private Throwable throwable;
    private final Map<String, String> extras = new HashMap<>();
    private boolean developerRequested = false;
    private boolean uploadImmediately = false;
    private boolean developerFlag = false;

    public String getMessage() {
        return message;
    }

    public CrashReport setThread(Thread thread) {
        this.thread = thread;
        return this;
    }

    public Thread getThread() {
        return thread;
    }

    public CrashReport setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * Sets developerFlag, the field that isDeveloperRequested reads.
     */
    public CrashReport markDeveloperRequested() {
        developerFlag = true;
        return this;
    }

    public boolean isDeveloperRequested() {
        return developerFlag;
    }

    public CrashReport putExtras(Map<String, String> extras) {
        // Merges the given entries, so existing keys are overwritten, and HashMap.putAll throws
        // NullPointerException on a null map.
        this.extras.putAll(extras);
        return this;
    }

    public Map<String, String> getExtras() {
        return new HashMap<>(extras);
    }

    public CrashReport markUploadImmediately() {
        uploadImmediately = true;
        return this;
    }

    public boolean isUploadImmediately() {
        return uploadImmediately;
    }

    public void report(CrashReporter reporter) {

        // message has no setter, so the default is used exactly when no throwable was set.
        if (null == message && null == throwable) {
            message = "Report requested by developer";
        }
        reporter.report(this);
    }

}
