package com.tencent.qapmsdk.base.reporter.data.request;

import org.json.JSONObject;

/**
 * One upload: its event name and JSON params, sent for the user uin. The upload itself needs only
 * these; the other arguments describe how the caller got the data.
 */
public class ReportRequest {
    public final String eventName;
    public final JSONObject params;
    public final String uin;

    public ReportRequest(int reportType, String eventName, boolean isSucceed, long elapse, long size,
                         JSONObject params, boolean isRealTime, boolean isMerge, String uin) {
        this.eventName = eventName;
        this.params = params;
        this.uin = uin;
    }
}
