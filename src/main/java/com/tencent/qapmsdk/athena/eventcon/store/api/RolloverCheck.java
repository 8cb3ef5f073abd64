/*
 * Tells the recorder whether the open file must be moved to a backup before the next record.
 */
package com.tencent.qapmsdk.athena.eventcon.store.api;

import java.io.File;

/**
 * 管理记录文件的生命周期
 *
 */
public interface RolloverCheck {
    boolean needsRollover(File current);
}
