/*
 * Holds the storage directory for log files and persists the bucket map as one JSON object in
 * shared preferences under a single key. init must run before EventConMeta is used, because it
 * triggers the metadata load.
 */
package com.tencent.qapmsdk.athena.eventcon.core;

import android.text.TextUtils;

import com.tencent.qapmsdk.athena.eventcon.util.TimedLruMap;
import com.tencent.qapmsdk.base.meta.BaseInfo;
import com.tencent.qapmsdk.common.logger.Logger;
import com.tencent.qapmsdk.common.util.StorageUtil;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 配置管理类，用于保存配置
 */
public class EventConConfig {

    /**
     * Kept as the default when the provider returns null from getStoragePath.
     */
    private static String storageDir = StorageUtil.getRootPath() + File.separator + "athena";

    public static void init( EventConPathProvider provider){
        if(provider==null){
            throw  new RuntimeException("EventCon init param error！");
        }

        if(provider.getStoragePath()!=null) {
            storageDir = provider.getStoragePath();
        }
        EventConMeta.getInstance().init();
    }

    public static String getDir() {
        return storageDir;
    }

    static void saveBuckets(Map<String, Long> cache) {
        // Each bucket key maps to its Long timestamp, and every call rewrites the whole stored
        // object.
        String value = new JSONObject(cache).toString();
        if (value != null) {
            BaseInfo.editor.putString("athena_buckets_new", value);
            BaseInfo.editor.apply();
        }
    }

    static TimedLruMap loadBuckets() {
        TimedLruMap ret = new TimedLruMap();
        if(BaseInfo.sharedPreferences!=null) {
            String last = BaseInfo.sharedPreferences.getString("athena_buckets_new", "");
            try {
                if (TextUtils.isEmpty(last)) {
                    return ret;
                }

                JSONObject object = new JSONObject(last);
                Iterator<String> it = object.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // A value that is not a number throws JSONException, which ends the loop; keys
                    // read before it stay in the returned map.
                    long value = object.getLong(key);
                    ret.putTimestamped(key, value);
                }
            } catch (JSONException e) {
                Logger.INSTANCE.exception("QAPM_athena_EventConConfig", e);
            }
        }

        return ret;
    }

}
