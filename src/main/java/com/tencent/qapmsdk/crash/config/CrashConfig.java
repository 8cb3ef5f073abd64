package com.tencent.qapmsdk.crash.config;

/**
 * Settings of the crash pipeline: the bit mask of crash kinds handled, and whether it is on.
 */
public class CrashConfig {
    /**
     * A type of 0 handles no crash kind and keeps shouldSendFile false even when enabled.
     */
    private int type = 0;
    private boolean enabled = false;

    public static CrashConfig create() {
        return new CrashConfig();
    }

    public CrashConfig setType(int type) {
        this.type = type;
        return this;
    }

    public CrashConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * True while the pipeline is on for some crash kind: crash files are then sent, those left
     * from earlier runs included.
     */
    public boolean shouldSendFile() {
        return enabled && type != 0;
    }
}
