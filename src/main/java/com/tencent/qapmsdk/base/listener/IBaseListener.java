package com.tencent.qapmsdk.base.listener;

/**
 * Marker for the listeners handed to monitor plugins.
 */
public interface IBaseListener {
}
