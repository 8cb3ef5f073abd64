/*
 * Keeps the shared metadata attached to every upload: the device display, app-supplied key/values
 * (channels, flags, labels), network facts captured at init, and the set of active buckets. Bucket
 * changes are written back through EventConConfig at once. toJson combines all of it with
 * BaseInfo.userMeta into one JSONObject, which EventController places under "meta".
 */
package com.tencent.qapmsdk.athena.eventcon.core;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.qapmsdk.athena.eventcon.util.TimedLruMap;
import com.tencent.qapmsdk.base.meta.BaseInfo;
import com.tencent.qapmsdk.common.logger.Logger;
import com.tencent.qapmsdk.common.network.NetworkType;
import com.tencent.qapmsdk.common.network.status.NetworkHelper;
import com.tencent.qapmsdk.common.util.DeviceUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于获取 上传文件公共数据
 */
public class EventConMeta {

    private String display = "unknown";
    private String bucket = "unknown";
    private int flag =0;

    /**
     * Reused across toJson calls: each call overwrites the same keys and returns the same
     * instance.
     */
    private JSONObject meta;

    //公共的设备信息及渠道等信息
    private Map<String, String> appInfo = new HashMap<>();

    //保存当前可上报的桶
    private TimedLruMap buckets = new TimedLruMap();

    private static volatile EventConMeta instance;

    public static EventConMeta getInstance() {
        if (instance == null) {
            synchronized (EventConMeta.class) {
                if (instance == null) {
                    instance = new EventConMeta();
                }
            }
        }
        return instance;
    }

    //私有构造函数
    private EventConMeta() {
    }

    public void init() {
        display = DeviceUtil.getDisplayInfo(BaseInfo.app);

        buckets = EventConConfig.loadBuckets();

        // Brand, operator and network type are sampled once here; later network changes do not
        // update appInfo.
        collectDeviceInfo();
    }

    TimedLruMap getBuckets() {
        return buckets;
    }

    void addAppInfo(Map<String, String> meta) {
        if (appInfo != null && meta != null) {
            appInfo.putAll(meta);
        }
    }

    void addFlag(HashMap<?, ?> flagData) {
        if (appInfo != null && flagData != null) {
            try {
                // Both entries must be Strings: a non-String value throws ClassCastException,
                // which is logged, and the flag is dropped. Example: name "ab" with value "on"
                // stores flag_ab = "on".
                String name = (String) flagData.get("name");
                String value = (String) flagData.get("value");
                if (name == null || value == null) {
                    return;
                }
                appInfo.put("flag_" + name, value);
            } catch (Exception e) {
                Logger.INSTANCE.exception("QAPM_athena_EventConMeta", e);
            }
        }
    }

    void addLabel(HashMap<?, ?> labelData) {
        if (appInfo != null && labelData != null) {
            try {
                // Same rules as addFlag but with the "label_" prefix, so a label and a flag with
                // one name do not collide.
                String name = (String) labelData.get("name");
                String value = (String) labelData.get("value");
                if (name == null || value == null) {
                    return;
                }
                appInfo.put("label_" + name, value);
            } catch (Exception e) {
                Logger.INSTANCE.exception("QAPM_athena_EventConMeta", e);
            }
        }
    }

    //添加当前可使用的桶
    void addBucket(String bucket) {
        if (!TextUtils.isEmpty(bucket)) {
            // The "bucket:" prefix is part of the stored key, and removeBucket adds it the same
            // way, so callers pass the bare name to both.
            buckets.touch("bucket:" + bucket);
            EventConConfig.saveBuckets(buckets);
        }
    }

    //清理所有的桶
    void clearBuckets() {
        buckets.clear();
        EventConConfig.saveBuckets(buckets);
    }

    //移除不可用的桶
    void removeBucket(String bucket) {
        if (!TextUtils.isEmpty(bucket)) {
            buckets.remove("bucket:" + bucket);
            EventConConfig.saveBuckets(buckets);
        }
    }

    void setChannelInstall(String channel) {
        if (appInfo != null && !TextUtils.isEmpty(channel)) {
            appInfo.put("channel_install", channel);
        }
    }

    void setChannelOpen(String channel) {
        if (appInfo != null && !TextUtils.isEmpty(channel)) {
            appInfo.put("channel_open", channel);
        }
    }

    /**
     * A JSONException keeps the keys written before it, and the object is still returned.
     */
    JSONObject toJson() {
        if (meta == null) {
            meta = new JSONObject();
        }

        try {
            meta.put("app_id", String.valueOf(BaseInfo.userMeta.appId));
            meta.put("user_id", BaseInfo.userMeta.userId);
            meta.put("version", BaseInfo.userMeta.version);
            meta.put("build_id", BaseInfo.userMeta.buildId);
            meta.put("device_id", BaseInfo.userMeta.deviceId);
            meta.put("model", BaseInfo.userMeta.model);
            meta.put("os", BaseInfo.userMeta.os);
            meta.put("display", display);
            meta.put("bucket", bucket);
            meta.put("flag", flag);
            meta.put("app", toJsonObject(appInfo));
            meta.put("sdk_version", BaseInfo.userMeta.sdkVersion);
            meta.put("buckets", toJsonArray(buckets.keySet()));
        } catch (JSONException e) {
            Logger.INSTANCE.exception("QAPM_athena_EventConMeta", e);
        }

        return meta;
    }

    //获取设备信息以及联网信息
    private void collectDeviceInfo() {
        if (appInfo == null) {
            appInfo = new HashMap<>();
        }
        String netOp = NetworkHelper.getOperator();     //获取运营商
        NetworkType type = NetworkHelper.getNetworkType();             //获取联网类型
        appInfo.put("brand", Build.BRAND);
        appInfo.put("net_type", type.getValue());
        // A null operator is reported as the literal "其他".
        appInfo.put("net_op", netOp == null ? "其他" : netOp);
    }

    private JSONObject toJsonObject(Map ext) {
        if (ext == null) {
            return new JSONObject();
        }

        // JSONObject rejects a null key, so it is removed first; this edits appInfo itself, not a
        // copy.
        ext.remove(null);
        return new JSONObject(ext);
    }

    private JSONArray toJsonArray(Collection collection) {
        if (collection == null) {
            return new JSONArray();
        }

        // Same null removal for the bucket keys; the collection passed in is modified in place.
        collection.remove(null);
        return new JSONArray(collection);
    }
}
