/*
 * Static holder for the EventConOptions values, filled by apply during EventCon.init;
 * getCronPeriod reads EventCon's own field instead.
 */
package com.tencent.qapmsdk.athena.eventcon.core;

/**
 * 用于保存配置信息
 */
public class EventConSettings {

    private static int retentionDays = 3;

    private static boolean cronEnabled = true;

    private static boolean realtimeEnabled = true;

    private static String logDir;

    public static void apply(EventConOptions param){
        if(param!=null) {
            // Non-positive retention is ignored: 0 keeps 3, while 7 replaces it.
            retentionDays = param.getRetentionDays() <= 0 ? retentionDays : param.getRetentionDays();
            cronEnabled = param.isCronEnabled();
            realtimeEnabled = param.isRealtimeEnabled();
            // The other three fields are overwritten as given, so logDir may become null; a null
            // param leaves every default in place.
            logDir = param.getLogDir();
        }
    }

    public static int getRetentionDays() {
        return retentionDays;
    }

    public static boolean isCronEnabled(){
        return cronEnabled;
    }
    public static boolean isRealtimeEnabled(){
        return realtimeEnabled;
    }
    public static String getLogDir(){
        return logDir;
    }

    public static int getCronPeriod(){
        return EventCon.getInstance().getCronPeriod();
    }
}
