package com.tencent.qapmsdk.webview;

import com.tencent.qapmsdk.base.config.e;
import com.tencent.qapmsdk.common.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects X5 WebView page-load records into two lists: a per-page metrics list (metricsRecords)
 * and a detail list for slow pages (singletonRecords). The key lists below decide how each raw
 * string field is typed when copied.
 */
public class b {
    /**
     * Keys in this list are parsed as int.
     */
    private static final List<String> INT_KEYS = Arrays.asList("apn_type", "proxy_type", "hostcount",
            "layer_num", "is_system_kernel");
    /**
     * Keys in this list are copied as plain strings.
     */
    private static final List<String> STRING_KEYS = Arrays.asList("url", "referer", "main_resource",
            "version", "bread_crumb_id");
    /**
     * Keys in this list are parsed as long timestamps or durations.
     */
    private static final List<String> LONG_KEYS = Arrays.asList("page_start", "first_byte_stamp", "first_word", "first_word_stamp",
            "first_screen", "first_screen_stamp", "dom_loading", "layout_elapsed", "page_finish",
            "qproxy_strategy", "render_elapsed", "parser_elapsed", "dom_interactive",
            "dom_content_loaded_event_start", "dom_content_loaded_event_end", "dom_complete",
            "frame_start_time", "frame_end_time", "total_layer_mem", "base_time", "load_url_start");

    /**
     * Keys in this list are parsed as double.
     */
    private static final List<String> DOUBLE_KEYS = Arrays.asList("socket_reuse_pro", "quic_pro", "min_layer_size", "max_layer_size");
    /**
     * Keys in this list are always emitted as empty arrays in a detail record, whatever the raw
     * message held.
     */
    private static final List<String> EMPTY_ARRAY_KEYS = Arrays.asList("fps_json_arr", "cpu_info_json_arr", "memory_info_json_arr",
            "network_info_json_arr", "gpu_info_json_arr");

    List<JSONObject> metricsRecords;
    List<JSONObject> singletonRecords;
    WebViewX5Proxy proxy;
    private static volatile b instance = null;

    /**
     * Double-checked lazy init. The field is volatile so another thread never sees a partly built
     * instance.
     */
    public static b a() {
        if (instance == null) {
            synchronized (b.class) {
                if (instance == null) {
                    instance = new b();
                }
            }
        }
        return instance;
    }

    private b() {
        // Synchronized lists, because they can be filled and cleared from different threads.
        metricsRecords = Collections.synchronizedList(new ArrayList<JSONObject>());
        singletonRecords = Collections.synchronizedList(new ArrayList<JSONObject>());

        proxy = WebViewX5Proxy.getInstance();
    }

    /**
     * Drops all collected records from both lists.
     */
    public void b() {
        metricsRecords.clear();
        singletonRecords.clear();
    }


    /**
     * Drains the proxy's message queue. Each message with a usable load time adds a metrics
     * record, and a slow one also adds a detail record.
     */
    public void c() {
        ConcurrentLinkedQueue<JSONObject> msgQueue = proxy.c();
        try {
            while (!msgQueue.isEmpty()) {
                JSONObject wvMessage = msgQueue.poll();
                // Times arrive as strings. A missing key or a time that is not a number ends the
                // whole drain, not just this message.
                long start = Long.valueOf(wvMessage.getString("load_url_start"));
                long finish = Long.valueOf(wvMessage.getString("page_finish"));


                // Example: load_url_start 1000 and page_finish 3500 give an elapsed time of 2500.
                long elapsed = finish - start;
                // A negative time, or one too large for an int, is treated as bad data. The
                // message is skipped with nothing recorded.
                if (elapsed < 0 || elapsed > Integer.MAX_VALUE ) {
                    continue;
                }


                // Slow means strictly greater than the WebView threshold, b.l.getThreshold(). A time
                // equal to it is not slow.
                boolean isSlow = elapsed > com.tencent.qapmsdk.base.config.b.l.getThreshold();
                if (isSlow) {
                    JSONObject singleton = buildSingletonRecord(wvMessage);
                    if (singleton != null) {
                        singletonRecords.add(singleton);
                    } else {
                        // If a slow message cannot build its detail record, it is dropped whole,
                        // so no metrics record is added either.
                        continue;
                    }
                }

                JSONObject metrics = buildMetricsRecord(wvMessage, start, finish);
                if (metrics != null) {
                    metricsRecords.add(metrics);
                }
            }
        } catch (JSONException | NumberFormatException ex) {
            Logger.INSTANCE.exception("webview ", ex);
        } finally {
            // Runs even after an exception, so proxy.d() is called once for every drain attempt.
            proxy.d();
        }

    }

    /**
     * Copies one key into dest with the type set by whichever list holds it. A key found in none
     * of the lists is silently skipped.
     */
    private void copyField(JSONObject wvMessage, JSONObject dest, String key) throws JSONException {
        if (INT_KEYS.contains(key)) {
            int v = Integer.valueOf(wvMessage.getString(key)).intValue();
            dest.put(key, v);
        } else if (STRING_KEYS.contains(key)) {
            String v = wvMessage.getString(key);
            dest.put(key, v);
        } else if (DOUBLE_KEYS.contains(key)) {
            double v = Double.valueOf(wvMessage.getString(key)).doubleValue();
            dest.put(key, v);
        } else if (LONG_KEYS.contains(key)) {
            long v = Long.valueOf(wvMessage.getString(key));
            dest.put(key, v);
        }
    }

    /**
     * Returns a new array of the string entries, leaving out any entry that contains one of the
     * strings in e.a. Non-string entries are dropped.
     */
    private JSONArray filterSubResources(JSONArray subResourceArray) {
        JSONArray filtered = new JSONArray();
        for (int n = 0; n < subResourceArray.length(); ++n) {
            String s = null;
            try {
                // A failed cast skips only this entry, not the whole array.
                s = (String)subResourceArray.get(n);
            } catch (Exception ignored) {
                continue;
            }
            boolean excluded = false;

            // skip entries containing any of the configured strings
            for (String k : e.a) {
                if (s.contains(k)) {
                    excluded = true;
                    break;
                }
            }

            if (!excluded) {
                filtered.put(s);
            }
        }



        return filtered;
    }

    /**
     * Builds the summary record. Every timing except is_slow is an offset from load_url_start.
     * Returns null if any required key is missing or not a number.
     */
    private JSONObject  buildMetricsRecord(JSONObject wvMessage, long start, long finish) {
        JSONObject ret = new JSONObject();
        try {

            ret.put("category", "webview_x5_metrics");
            long elapsed = finish - start;
            boolean isSlow = elapsed > com.tencent.qapmsdk.base.config.b.l.getThreshold();
            ret.put("is_slow", isSlow ? 1: 0);
            ret.put("url", wvMessage.getString("url"));
            ret.put("apn_type", Integer.valueOf(wvMessage.getString("apn_type")).longValue());
            ret.put("page_finish", elapsed);
            // Example: a first_word of 1800 with a start of 1000 is stored as 800.
            ret.put("first_word", Long.valueOf(wvMessage.getString("first_word")) -start);
            ret.put("first_screen", Long.valueOf(wvMessage.getString("first_screen")) -start);
            ret.put("dom_loading", Long.valueOf(wvMessage.getString("dom_loading")) - start);
            ret.put("dom_interactive", Long.valueOf(wvMessage.getString("dom_interactive")) -start);
            // Only the end timestamp of DOMContentLoaded is used, under a shortened key.
            ret.put("dom_content_loaded_event", Long.valueOf(wvMessage.getString("dom_content_loaded_event_end"))- start);
            ret.put("dom_complete", Long.valueOf(wvMessage.getString("dom_complete")) -start);
        } catch (JSONException | NumberFormatException ex) {
            ret = null;
        }
        return ret;
    }
    /**
     * Builds the full detail record for a slow page. Returns null if the message lacks
     * main_resource or sub_resource_json_arr, or a numeric field holds no number.
     */
    private JSONObject buildSingletonRecord(JSONObject wvMessage) {
        JSONObject ret = new JSONObject();

        try {
            ret.put("category", "webview_x5_singleton");
            Iterator<String> iterator = wvMessage.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.equals("sub_resource_json_arr")) {
                    JSONArray subResourceArray = wvMessage.getJSONArray("sub_resource_json_arr");
                    JSONArray resources = filterSubResources(subResourceArray);
                    ret.put("sub_resource_json_arr", resources);
                    // The filtered array is already stored, so skip the generic copy below.
                    continue;
                } else if (key.equals("load_url_start")) {
                    // The start time is also copied under its own key by the call below, because
                    // load_url_start is in the long list.
                    ret.put("start_monitor_time", wvMessage.getLong(key));
                } else if (key.equals("page_finish")) {
                    ret.put("stop_monitor_time", wvMessage.getLong(key));
                }
                copyField(wvMessage, ret, key);
            }

            // Put after the copy loop, so these keys always end up as empty arrays.
            for (String key: EMPTY_ARRAY_KEYS) {
                ret.put(key, new JSONArray());
            }

            // double check existence of main_resource & sub_resource_json_arr
            ret.get("main_resource");
            // get throws JSONException when the key is absent. That turns the record into null.
            ret.get("sub_resource_json_arr");

        } catch (JSONException | NumberFormatException ex) {
            ret = null;
        }
        return ret;
    }
}
