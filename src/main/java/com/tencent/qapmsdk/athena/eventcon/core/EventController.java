/*
 * Does the actual I/O for events: writes one event's JSON to the encrypted file recorder, uploads
 * eligible log files from the storage directory, and sends realtime batches. Both upload paths
 * wrap EventConMeta.toJson under "meta" and hand a ReportRequest to ReportProxy, returning once it
 * is handed off. Results come back only through callbacks. EventHandler calls these on its
 * background thread, and dispatch also calls writeLog directly.
 */
package com.tencent.qapmsdk.athena.eventcon.core;

import android.text.TextUtils;

import com.tencent.qapmsdk.athena.eventcon.event.Event;
import com.tencent.qapmsdk.athena.eventcon.store.EncryptedFileRecorder;
import com.tencent.qapmsdk.base.meta.BaseInfo;
import com.tencent.qapmsdk.base.reporter.data.request.ReportRequest;
import com.tencent.qapmsdk.base.reporter.proxy.ReportProxy;
import com.tencent.qapmsdk.common.logger.Logger;
import com.tencent.qapmsdk.common.network.status.NetworkHelper;
import com.tencent.qapmsdk.common.upload.callback.ReportCallback;
import com.tencent.qapmsdk.common.util.DateUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventController {

    static boolean writeLog(Event event) {
        // Returns the recorder's enqueue result, or false for a null event or an event whose JSON
        // is null.
        if (event != null && event.toJson() != null) {
            Logger.INSTANCE.d("QAPM_athena_EventController", "to log file:" + event.toJson().toString());

            return EncryptedFileRecorder.getInstance().enqueue(event.toJson().toString());
        } else {
            Logger.INSTANCE.d("QAPM_athena_EventController", "event is empty");
        }
        return false;
    }

    static boolean uploadLogFiles(String path) {
        //根据网络状态与开关决定是否跳过上传动作
       boolean shouldReturned = !NetworkHelper.isWifi() && EventConSettings.isCronEnabled();
        if (!EventConSettings.isRealtimeEnabled() || shouldReturned) {
            return false;
        }

        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            //过滤出需要上传的日志文件
            File[] files = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    String name = file.getName();
                    String fileDay = EncryptedFileRecorder.getInstance().extractDay(name);

                    //文件为空直接返回不上传
                    boolean empty = file.length() == 0;
                    if(empty){
                        return  false;
                    }

                    //筛选日志
                    boolean accept = true;
                    // Only non-empty files ending in .log pass.
                    accept = accept && name.endsWith(".log");           //指定后缀
                    accept = accept && file.length() > 0;               //非空文件

                    //按文件日期筛选
                    accept = accept && DateUtil.isOrdered(DateUtil.offsetDate(-6), fileDay);
                    accept = accept && !DateUtil.isOrdered(DateUtil.offsetTime(-1 * EventConSettings.getCronPeriod()), fileDay);
                    return accept;
                }
            });

            if (files != null && files.length > 0) {
                String[] logPaths = new String[files.length];
                for (int i = 0; i < files.length; i++) {
                    logPaths[i] = files[i].getAbsolutePath();
                }

                try {
                    JSONObject param = new JSONObject();
                    param.put("meta", EventConMeta.getInstance().toJson());
                    // All matching paths go into one request as a single ";"-joined string.
                    param.put("fileObj", TextUtils.join(";", logPaths));
                    ReportRequest reportRequest = new ReportRequest(0, "athena",
                            true, 1L, 1L, param, false, true, BaseInfo.userMeta.userId);
                    ReportProxy reportProxy = new ReportProxy();
                    reportProxy.report(reportRequest, new ReportCallback() {

                        @Override
                        public void onSuccess(int statusCode, int dbId) {

                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, int dbId) {
                            Logger.INSTANCE.e("QAPM_athena_EventController", "upload fail, error_code："+errorCode+"，error_msg："+ errorMsg);
                        }
                    });

                    // true means the request was handed to ReportProxy; failures arrive later in
                    // onFailure, where they are only logged.
                    return true;
                } catch (Exception e) {
                    // Any exception while building or sending the request yields false.
                    return false;
                }

            }
        }
        return false;
    }

    //实时上报接口
    static void uploadRealtime(ArrayList<Event> events) {

        //空数据不上传
        if(events==null||events.size()==0){
            return;
        }
        JSONObject param = new JSONObject();
        try {
            param.put("meta", EventConMeta.getInstance().toJson());
            JSONArray array = new JSONArray();
            for (Event event : events) {
                // Each event is serialised at send time, after EventHandler has already drained it
                // from the pending queue.
                array.put(event.toJson());
            }
            param.put("events", array);

            Logger.INSTANCE.d("realtime",param.toString());
            ReportRequest reportRequest = new ReportRequest(0, "athena",
                    true, 1L, 1L, param, false, true, BaseInfo.userMeta.userId);
            ReportProxy reportProxy = new ReportProxy();
            // Both callbacks are empty, so a failed batch is not re-queued; the events exist only
            // in this list.
            reportProxy.report(reportRequest, new ReportCallback() {

                @Override
                public void onSuccess(int statusCode, int dbId) {

                }

                @Override
                public void onFailure(int errorCode, String errorMsg, int dbId) {

                }
            });
        } catch (JSONException e) {
            Logger.INSTANCE.exception("QAPM_athena_EventController", e);
        }
    }
}
