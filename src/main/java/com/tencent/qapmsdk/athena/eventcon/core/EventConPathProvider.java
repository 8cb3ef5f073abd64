/*
 * Supplies the storage directory; a null result keeps EventConConfig's default.
 */
package com.tencent.qapmsdk.athena.eventcon.core;

/**
 * 自定义日志存储路径
 */
public interface EventConPathProvider {

    String getStoragePath();
}
