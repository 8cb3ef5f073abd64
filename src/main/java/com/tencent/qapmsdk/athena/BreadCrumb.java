/*
 * A lazily created singleton monitor plugin that fronts one AthenaProxy. start runs proxy.init
 * whenever the plugin is not enabled and then marks it enabled. stop only clears the flag, so a
 * later start runs init again. Flag, user-event and bucket calls reach the proxy only while
 * enabled. generateEvent maps codes 0 and 1 to crash and lag without checking the flag.
 */
package com.tencent.qapmsdk.athena;

import com.tencent.qapmsdk.base.breadcrumbreflect.AthenaInfo;
import com.tencent.qapmsdk.base.listener.IBaseListener;
import com.tencent.qapmsdk.base.monitorplugin.QAPMMonitorPlugin;

import java.util.Map;

public class BreadCrumb extends QAPMMonitorPlugin {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile BreadCrumb instance;

    private AthenaProxy proxy = null;
    private boolean enabled = false;

    private BreadCrumb() {
        proxy = new AthenaProxy();
    }

    public static BreadCrumb getInstance() {
        if (instance == null) {
            synchronized (BreadCrumb.class) {
                if (instance == null) {
                    instance = new BreadCrumb();
                }
            }
        }
        return instance;
    }

    @Override
    public void setListener(IBaseListener listener) {
    }

    @Override
    public void start() {
        if (proxy != null && !enabled) {
            proxy.init();
            enabled = true;
        }
    }

    @Override
    public void stop() {
        // The proxy keeps its Athena state; only the forwarding stops.
        enabled = false;
    }

    public boolean isEnable() {
        return enabled;
    }

    public void setFlag(int flag) {
        if (proxy != null && enabled) {
            proxy.setFlag(flag);
        }
    }

    public String generateUserEvent(String key, String label, String type, int status, Map<String, String> attr, Map<String, Integer> metrics) {
        if (proxy != null && enabled) {
            return proxy.buildUserEvent(key, label, type, status, attr, metrics);
        } else {
            return null;
        }
    }

    public void addBucket(String bucketId) {
        if (proxy != null && enabled) {
            proxy.addBucket(bucketId);
        }
    }

    public void removeBucket(String bucketId) {
        if (proxy != null && enabled) {
            proxy.removeBucket(bucketId);
        }
    }

    public void removeAllBuckets() {
        if (proxy != null && enabled) {
            proxy.removeAllBuckets();
        }
    }

    /**
     * For example, 1 becomes EVENT_LAG and goes to buildLagEvent, and 7 becomes EVENT_NONE.
     */
    public String generateEvent(int eventType, AthenaInfo info) {
        EventType type;
       switch (eventType) {
           case 0:
               type = EventType.EVENT_CRASH;
               break;
           case 1:
               type = EventType.EVENT_LAG;
               break;
           default:
               type = EventType.EVENT_NONE;
               break;
       }
       return generateEvent(type, info);
    }

    private String generateEvent(EventType type, AthenaInfo info) {
        String str = "";
        // EVENT_NONE matches no case, so it returns "" and posts nothing.
        switch (type) {
            case EVENT_LAG:
                str = proxy.buildLagEvent(info);
                break;
            case EVENT_CRASH:
                str = proxy.buildCrashEvent();
                break;
        }
        return str;
    }
}
