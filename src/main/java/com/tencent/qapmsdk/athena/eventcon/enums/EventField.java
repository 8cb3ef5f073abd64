package com.tencent.qapmsdk.athena.eventcon.enums;

/**
 * The settings EventCon.applyField takes.
 */
public enum EventField {
    APP,
    APP_CHANNEL_INSTALL,
    APP_CHANNEL_OPEN,
    UPLOAD_STRATEGY,
    UPLOAD_CRON_PERIOD,
    UPLOAD_REALTIME_PERIOD,
    FLAG,
    LABEL
}
