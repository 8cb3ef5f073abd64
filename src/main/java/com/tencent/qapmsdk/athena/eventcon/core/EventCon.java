/*
 * Front door of the event collector: a process-wide singleton that takes configuration, accepts
 * events and routes each one to a local log file, a realtime batch queue, or both, depending on
 * the byte upload strategy. Calls must go init, then start, then report or dispatch. Strategy
 * values set through applyField must come before init and start, because each reads the strategy
 * once. Work is handed to EventHandler as Messages, TimerUtil drives periodic uploads, and
 * EventConMeta holds the shared metadata and buckets.
 */
package com.tencent.qapmsdk.athena.eventcon.core;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.qapmsdk.athena.eventcon.enums.EventField;
import com.tencent.qapmsdk.athena.eventcon.enums.UploadStrategy;
import com.tencent.qapmsdk.athena.eventcon.event.Event;
import com.tencent.qapmsdk.athena.eventcon.store.EncryptedFileRecorder;
import com.tencent.qapmsdk.athena.eventcon.util.TimedLruMap;
import com.tencent.qapmsdk.base.meta.BaseInfo;
import com.tencent.qapmsdk.common.logger.Logger;
import com.tencent.qapmsdk.common.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class EventCon {

    private boolean initialized = false;
    private boolean started = false;

    /**
     * Read by init (whether to set up the file recorder), by start (which timer to run) and by
     * every dispatch; 1, 2 and 3 are the values start tells apart.
     */
    private byte uploadStrategy = 1; //默认使用的上报策略

    //定时文件上报间隔
    private int cronPeriod = 60;

    //实时上报间隔
    private int realtimePeriod = 60;

    //额外参数，将与原有上报字段合并上报
    private Map<String, String> extraParams = new HashMap<>();

    private Context appContext;

    private static volatile EventCon instance;

    public static EventCon getInstance() {
        if (instance == null) {
            synchronized (EventCon.class) {
                if (instance == null) {
                    instance = new EventCon();
                }
            }
        }
        return instance;
    }

    /**
     * Captures the application context once; if BaseInfo.app is still null when the singleton is
     * first created, appContext stays null, since nothing else assigns it.
     */
    private EventCon() {

        if (BaseInfo.app != null) {

            //初始化 上下文
            appContext = BaseInfo.app.getApplicationContext();
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * 初始化EventCon
     *
     * @param pathProvider 需要传入一个提供存储路径的provider
     * @param param 其他初始化参数
     */
    public void init(EventConPathProvider pathProvider,EventConOptions param) {

        //防止重复调用
        if (initialized) {
            return;
        }

        Logger.INSTANCE.i("QAPM_athena_EventCon", "EventCon init!");

        if (BaseInfo.app == null) {
            Logger.INSTANCE.e("QAPM_athena_EventCon", "EventCon init failed app context is null!");
            return;
        }
        // The path provider must be non-null, because EventConConfig.init throws otherwise; that
        // call also loads saved buckets and device info before the options are applied.
        EventConConfig.init(pathProvider);
        EventConSettings.apply(param);

        //上报策略不为 2 时初始化文件记录逻辑
        if (uploadStrategy != 2) {
            // The recorder is enabled only when options are given and isEnabled() returns true; a
            // null param turns file logging off.
            EncryptedFileRecorder.getInstance().init(param!=null && param.isEnabled());
        }
        initialized = true;
    }

    /**
     * 通过外部提供相关配置信息。
     *
     * @param field 字段
     * @param value 值
     */
    public void applyField(EventField field, Object value) {
        // Non-String values become "unknown", which is non-empty, so passing an Integer for
        // APP_CHANNEL_INSTALL stores channel_install = "unknown" rather than being ignored.
        String stringVal = value instanceof String ? (String)value : "unknown";
        // Only a HashMap counts for FLAG and LABEL; any other Map arrives as null and EventConMeta
        // skips it.
        HashMap mapVal = value instanceof HashMap ? (HashMap) value : null;
        switch (field) {
            case APP:
                EventConMeta.getInstance().addAppInfo(value instanceof Map ? (Map<String, String>) value : null);
                break;
            case APP_CHANNEL_INSTALL:
                EventConMeta.getInstance().setChannelInstall(stringVal);
                break;
            case APP_CHANNEL_OPEN:
                EventConMeta.getInstance().setChannelOpen(stringVal);
                break;
            case UPLOAD_STRATEGY:
                // The unboxing cast requires a Byte; any other type, including Integer, throws
                // ClassCastException here.
                this.uploadStrategy = (byte) value;         //此字段类型为 byte
                break;
            case UPLOAD_CRON_PERIOD:
                cronPeriod = value instanceof Integer ? (int) value : 60;
                Logger.INSTANCE.d("QAPM_athena_EventCon", "uploadCronFilePeriod is " + cronPeriod);
                break;
            case UPLOAD_REALTIME_PERIOD:
                realtimePeriod = value instanceof Integer ? (int) value : 60;
                Logger.INSTANCE.d("QAPM_athena_EventCon", "uploadRealtimePeriod is " + realtimePeriod);
                break;
            case FLAG:
                EventConMeta.getInstance().addFlag(mapVal);
                break;
            case LABEL:
                EventConMeta.getInstance().addLabel(mapVal);
                break;
            default:
                Logger.INSTANCE.w("QAPM_athena_EventCon", "EventCon can not found the Field：" + field);
                break;
        }
    }

    /**
     * 记录一个事件，异步方式执行
     * @param event 事件
     */
    public void report(Event event) {
        dispatch(event,false);
    }

    /**
     * With isSingleEvent true, the event is written to file synchronously on the calling thread
     * and its realtime batch is flushed at once. With false, both steps are queued on the handler
     * thread, and the batch waits for a size or time trigger.
     */
    public void dispatch(Event event,boolean isSingleEvent){
        if(!started){
            Logger.INSTANCE.e("QAPM_athena_EventCon","EventCon is not start!");
            return;
        }

        //为此日志增加额外参数
        if (extraParams != null && extraParams.size() > 0) {
            event.addExtraParams(extraParams);
        }

        //写本地文件
        if(UploadStrategy.writesFile(uploadStrategy)){
            if(isSingleEvent){
                EventController.writeLog(event);
            }else{
                enqueueNow(event);
            }

        }

        //走实时上报逻辑
        if(UploadStrategy.isRealtime(uploadStrategy)){
            enqueueBatch(event,isSingleEvent);
        }
    }

    //加入实时上报队列，flushNow 为 true 时立即上传
    public void enqueueBatch(Event event, boolean flushNow) {
        // arg1 carries flushNow as 1 or 0; EventHandler compares it with 1.
        Message message = new Message();
        message.what = 1003;
        message.obj = event;
        message.arg1 = flushNow ? 1 : 0;
        EventHandler.getInstance().send(message);
    }

    //异步写入本地文件
    public void enqueueNow(Event event) {
        Message message = new Message();
        message.what = 1004;
        message.obj = event;
        EventHandler.getInstance().send(message);
    }

    /**
     * 启动上报逻辑，延迟启动
     */
    public void start(){

        //防止未init初始逻辑
        if(!initialized){
            Logger.INSTANCE.e("QAPM_athena_EventCon","EventCon is not init!");
            return;
        }

        Logger.INSTANCE.i("QAPM_athena_EventCon", "EventCon start!");

        //防止重复调用 (the file strategy goes on: its timer may have found no network before)
        if(started && 1 != uploadStrategy) {
            return;
        }
        started = true;

        //半实时和定时上报逻辑
        if (1 == uploadStrategy) {
            // cronPeriod is in minutes here: the default 60 becomes 3600 seconds, and TimerUtil
            // turns that into 3,600,000 ms between file uploads.
            startFileTimer(appContext, EventConSettings.getCronPeriod() * 60);
        }
        else if(2 == uploadStrategy || 3 == uploadStrategy){
            // realtimePeriod is in seconds. The value current at this moment is fixed into the
            // timer, so a later UPLOAD_REALTIME_PERIOD changes only the per-event check in
            // EventHandler.
            startMemoryTimer(realtimePeriod);
        }
    }

    //定时上报逻辑 -- 文件模式
    private void startFileTimer(Context context, int uploadTime) {
        // With no network the file timer is not scheduled; a later start() tries again, and
        // TimerUtil schedules it only once.
        if(NetworkUtil.isNetworkAvailable(context)) {
            TimerUtil.getInstance().startFileTimer(uploadTime);
        }
    }

    //定时上报逻辑 -- 内存模式
    private void startMemoryTimer(int uploadTime) {
        TimerUtil.getInstance().startMemoryTimer(uploadTime);
    }

    //获取桶名称以;分隔符
    public String getBucketNames() {
        TimedLruMap buckets = EventConMeta.getInstance().getBuckets();
        if(buckets==null){
            return "";
        }
        // Keys carry the "bucket:" prefix added by EventConMeta.addBucket, so after addBucket("a")
        // and addBucket("b") this yields "bucket:a" and "bucket:b" joined with ";".
        return TextUtils.join(";", buckets.keySet());
    }

    public void addBucket(String name) {
        EventConMeta.getInstance().addBucket(name);
    }

    public void removeBucket(String name) {
        EventConMeta.getInstance().removeBucket(name);
    }

    public void clearBuckets() {
        EventConMeta.getInstance().clearBuckets();
    }



    public void flush(){


        if(UploadStrategy.isRealtime(uploadStrategy)){
            // Drains the realtime queue on the calling thread rather than through the handler's
            // message queue; with a file-only strategy nothing happens.
            EventHandler.getInstance().flushAll();
        }
    }




    public int getRealtimePeriod() {
        return realtimePeriod;
    }

    public int getCronPeriod() {
        return cronPeriod;
    }


}
