/*
 * Supplies file names; when isDynamic is true, the recorder asks for a name on every write.
 */
package com.tencent.qapmsdk.athena.eventcon.store.api;

/**
 * 指定文件名的规则
 *
 */
public interface FileNamer {
    boolean isDynamic();
    String nextFileName();
}
