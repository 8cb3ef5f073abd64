package com.tencent.qapmsdk.athena.eventcon.core;

/**
 * 基础配置参数
 */
public interface EventConOptions {
    /**
     * 获取log文件保留天数
     */
    int getRetentionDays();

    /**
     * 定时上传功能开关
     */
    boolean isCronEnabled();

    /**
     * 实时上传功能开关
     */
    boolean isRealtimeEnabled();

    /**
     * log保存路径
     */
    String getLogDir();

    /**
     * 日志记录功能开关
     */
    boolean isEnabled();
}
