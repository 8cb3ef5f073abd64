/*
 * Serialises collector work on one background looper. EventCon and TimerUtil post Messages whose
 * what code selects a file write, a file upload, a realtime enqueue, a full flush or a raw
 * recorder write. It owns the in-memory realtime queue and the time of the last flush, which
 * together decide when a batch goes to EventController.uploadRealtime.
 */
package com.tencent.qapmsdk.athena.eventcon.core;

import android.os.Handler;
import android.os.Message;

import com.tencent.qapmsdk.athena.eventcon.event.Event;
import com.tencent.qapmsdk.athena.eventcon.store.EncryptedFileRecorder;
import com.tencent.qapmsdk.common.logger.Logger;
import com.tencent.qapmsdk.common.thread.ThreadManager;

import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class EventHandler implements Handler.Callback {

    //待实时上报的事件队列
    private Queue<Event> pending = new ConcurrentLinkedQueue<>();

    //上次上传时间
    private long lastFlushTime;

    private Handler handler;

    private static volatile EventHandler instance;

    public static EventHandler getInstance() {
        if (instance == null) {
            synchronized (EventHandler.class) {
                if (instance == null) {
                    instance = new EventHandler();
                }
            }
        }
        return instance;
    }

    private EventHandler() {
        // Setting the clock at construction means the first period check counts from when the
        // handler was created, not from the first event.
        lastFlushTime = System.currentTimeMillis();
        handler = new Handler(ThreadManager.getBackgroundLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1002: {
                EventController.uploadLogFiles(EventConConfig.getDir());
                break;
            }
            case 1001:
            case 1004:{
                EventController.writeLog((Event) msg.obj);
                break;
            }
            case 1003:{
                enqueue((Event) msg.obj, msg.arg1 == 1);
                break;
            }
            case 1005: {
                flushAll();
                break;
            }
            case 1006: {
                EncryptedFileRecorder.getInstance().write((String)msg.obj);
                break;
            }
            default:
                Logger.INSTANCE.e("QAPM_athena_EventHandler", "can't accept msg.what: " + msg.what);
                break;
        }
        // Returning true marks every message, including unknown codes, as consumed.
        return true;
    }


    public void send(Message message){
        handler.sendMessage(message);
    }

    /**
     * Also called directly by EventCon.flush on the caller's thread. lastFlushTime is reset even
     * when nothing was pending, since uploadRealtime ignores an empty list.
     */
    void flushAll() {
        ArrayList<Event> pendingEvents = new ArrayList<Event>();
        while (!pending.isEmpty()) {
            pendingEvents.add(pending.poll());
        }

        EventController.uploadRealtime(pendingEvents);
        lastFlushTime = System.currentTimeMillis();
    }

    private void enqueue(Event event, boolean flushImmediately) {
        pending.offer(event);

        int queueSize = pending.size();
        Logger.INSTANCE.d("QAPM_athena_EventHandler", "log size :" + queueSize);

        long delta = System.currentTimeMillis() - lastFlushTime;
        // Example: with the default 60-second period and the last flush 61 s ago, delta 61000 >
        // 60000 triggers a flush even for one event. The period is checked only when an event
        // arrives, so the 1005 timer message covers idle stretches.
        boolean periodElapsed = delta > 1000L * (EventCon.getInstance().getRealtimePeriod());

        //队列达到200个、超过上报间隔或要求立即上传时上传
        boolean needFlush = queueSize >= 200 || periodElapsed || flushImmediately;
        if (!needFlush) {
            Logger.INSTANCE.d("QAPM_athena_EventHandler","go on ");
        } else {
            ArrayList<Event> pendingEvents = new ArrayList<Event>();
            while (!pending.isEmpty()) {
                pendingEvents.add(pending.poll());
            }

            EventController.uploadRealtime(pendingEvents);
            lastFlushTime = System.currentTimeMillis();
        }
    }
}
