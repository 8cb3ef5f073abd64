/*
 * Wraps the Athena event collector and the record manager. init takes both singletons, configures
 * and starts event reporting with settings from BreadCrumbConfig, then sets up recording. Any
 * exception there clears both fields. The crash, lag and user builders then report an EventBuilder
 * and return its event id, or return early while athena is null. The bucket methods call the
 * EventCon singleton directly, without that check.
 */
package com.tencent.qapmsdk.athena;

import android.text.TextUtils;

import com.tencent.qapmsdk.athena.eventcon.core.EventCon;
import com.tencent.qapmsdk.athena.eventcon.core.EventConOptions;
import com.tencent.qapmsdk.athena.eventcon.core.EventConPathProvider;
import com.tencent.qapmsdk.athena.eventcon.enums.EventField;
import com.tencent.qapmsdk.athena.eventcon.event.EventBuilder;
import com.tencent.qapmsdk.athena.trackrecord.core.RecordCallback;
import com.tencent.qapmsdk.athena.trackrecord.core.RecordConfig;
import com.tencent.qapmsdk.athena.trackrecord.core.RecordManager;
import com.tencent.qapmsdk.base.breadcrumbreflect.AthenaInfo;
import com.tencent.qapmsdk.base.meta.BaseInfo;
import com.tencent.qapmsdk.common.logger.Logger;
import com.tencent.qapmsdk.common.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class AthenaProxy {
    /**
     * Stays null until init succeeds; setFlag and every builder test it first.
     */
    private EventCon athena = null;
    private RecordManager recordManager = null;

    /**
     * Crash events always carry value 1 and no label. Without athena no event is posted and ""
     * is returned, as for an unknown event type.
     */
    String buildCrashEvent() {
        if (null == athena) {
            return "";
        }
        EventBuilder builder = new EventBuilder("_APM.CRASH");
        builder.setValue(1);
        athena.report(builder);
        return builder.getEventId();
    }

    /**
     * A null info still posts the event, with no label or value set.
     */
    String buildLagEvent(AthenaInfo info) {
        if (null == athena) {
            return "";
        }
        EventBuilder builder = new EventBuilder("_APM.LAG");
        if (info != null) {
            builder.setLabel(info.getLabel());
            builder.setValue(info.getValue());
        }
        athena.report(builder);
        return builder.getEventId();
    }

    String buildUserEvent(String key, String label, String type, int status, Map<String, String> attr, Map<String, Integer> metrics)
    {
        // A null key, or no athena, returns null and posts nothing. Empty label, type, attr and
        // metrics are left unset on the builder.
        if (key == null || null == athena) {
            return null;
        }
        EventBuilder builder = new EventBuilder(key);
        builder.setValue(status);
        if (!TextUtils.isEmpty(label)) {
            builder.setLabel(label);
        }
        if (!TextUtils.isEmpty(type)) {
            builder.setType(type);
        }
        if (attr != null && !attr.isEmpty()) {
            builder.setAttributes(attr);
        }
        if (metrics != null && !metrics.isEmpty()) {
            builder.setMetrics(metrics);
        }
        athena.report(builder);
        return builder.getEventId();
    }

    /**
     * The bucket calls skip the athena null check and go straight to the EventCon singleton.
     */
    void addBucket(String bucketId) {
        EventCon.getInstance().addBucket(bucketId);
    }

    void removeBucket(String bucketId) {
        EventCon.getInstance().removeBucket(bucketId);
    }

    void removeAllBuckets() {
        EventCon.getInstance().clearBuckets();
    }

    void setFlag(int flag) {
        if (null == athena) {
            return;
        }
        // binary representation of the flag bits
        StringBuffer buffer = new StringBuffer(64);
        // Bits are appended lowest first. For flag 6 the buffer becomes "011" and is reversed to
        // "110", and for 5 it is "101". A flag of zero or below skips the loop, so an empty value
        // is sent.
        while (flag > 0) {
            if ((flag & 1) > 0) {
                buffer.append("1");
            } else {
                buffer.append("0");
            }
            // flag is positive inside the loop, so the unsigned shift acts like a signed one.
            flag >>>= 1;
        }
        Map<String, String> values = new HashMap<>();
        values.put("name", "apm_plugin");
        values.put("value", buffer.reverse().toString());
        athena.applyField(EventField.FLAG, values);
    }

    public void init() {
        // When Athena is unsupported, athena stays null, so setFlag and the event builders return
        // early.
        if (!CommonUtil.isAthenaSupported()) {
            return;
        }
        Logger.INSTANCE.d("QAPM_breadcrumb_AthenaProxy", "Init Athena");
        try {
            athena = EventCon.getInstance();
            recordManager = RecordManager.getInstance();
            // The options turn on realtime reporting and turn off cron, with zero retention days,
            // and give a null storage path and log directory.
            athena.init(new EventConPathProvider() {
                @Override
                public String getStoragePath() {
                    return null;
                }
            }, new EventConOptions() {
                @Override
                public boolean isEnabled() {
                    return false;
                }

                @Override
                public boolean isRealtimeEnabled() {
                    return true;
                }

                @Override
                public boolean isCronEnabled() {
                    return false;
                }

                @Override
                public int getRetentionDays() {
                    return 0;
                }

                @Override
                public String getLogDir() {
                    return null;
                }
            });
            athena.applyField(EventField.UPLOAD_STRATEGY, BreadCrumbConfig.UPLOAD_MODE);
            // The realtime period is the interval times 60, which is 900 for the default 15. The
            // cron period gets 15 unscaled.
            athena.applyField(EventField.UPLOAD_REALTIME_PERIOD, BreadCrumbConfig.UPLOAD_MIN_INTERVAL * 60);
            athena.applyField(EventField.UPLOAD_CRON_PERIOD, BreadCrumbConfig.UPLOAD_MIN_INTERVAL);
            // Started only after the upload fields are applied, so it begins with these values.
            athena.start();
            // Recording uses BaseInfo.app, and the callback ignores every message it gets.
            recordManager.init(BaseInfo.app, new RecordConfig() {
                @Override
                public String getDirectory() {
                    return null;
                }

                @Override
                public boolean isEnabled() {
                    return true;
                }

                @Override
                public int getMode() {
                    return 0;
                }

                @Override
                public boolean isPersistent() {
                    return true;
                }
            }, new RecordCallback() {
                @Override
                public void onRecord(String message) {

                }
            });
        } catch (Exception  e) {
            // Clearing both fields on failure keeps the null checks working.
            athena = null;
            recordManager = null;
            Logger.INSTANCE.w("QAPM_breadcrumb_AthenaProxy", "no import athena jar");
        }

    }

}
