/*
 * Builds names as "event-" plus DateUtil's hour-offset date for offset 0 plus ".log", and reports
 * itself dynamic, so the recorder asks for a fresh name on every write.
 */
package com.tencent.qapmsdk.athena.eventcon.store.impl;

import com.tencent.qapmsdk.athena.eventcon.store.api.FileNamer;
import com.tencent.qapmsdk.common.util.DateUtil;

public class DefaultFileNamer implements FileNamer {
    @Override
    public String nextFileName() {
        return "event-" + DateUtil.getHourOffsetDate(0) + ".log";
    }

    @Override
    public boolean isDynamic() {
        return true;
    }
}
