package com.tencent.qapmsdk.athena.trackrecord.core;

/**
 * How RecordManager records the user's trail.
 */
public interface RecordConfig {
    /**
     * Folder of the trail file; null for the default one.
     */
    String getDirectory();

    boolean isEnabled();

    /**
     * Record mode; 0 (the only one) records the activities the user moves through.
     */
    int getMode();

    /**
     * True also appends each record to the trail file.
     */
    boolean isPersistent();
}
