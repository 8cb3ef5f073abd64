package com.tencent.qapmsdk.athena.trackrecord.core;

public interface RecordCallback {
    /**
     * Called with each record of the user's trail.
     */
    void onRecord(String message);
}
