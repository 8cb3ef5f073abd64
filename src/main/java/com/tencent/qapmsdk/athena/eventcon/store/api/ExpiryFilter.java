/*
 * Decides for each file whether the recorder's cleanup pass deletes it; true means delete.
 */
package com.tencent.qapmsdk.athena.eventcon.store.api;

import java.io.File;

public interface ExpiryFilter {
    boolean isExpired(File file);
}
