package com.tencent.qapmsdk.athena.eventcon.event;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One event: what is stored as a line of the log file and sent in realtime uploads.
 */
public class Event {
    protected final String eventId = UUID.randomUUID().toString();
    protected final long time = System.currentTimeMillis();
    protected final String key;
    protected int value;
    protected String label;
    protected String type;
    protected Map<String, String> attributes;
    protected Map<String, Integer> metrics;
    private final Map<String, String> extras = new HashMap<>();

    public Event(String key) {
        this.key = key;
    }

    public String getEventId() {
        return eventId;
    }

    public void addExtraParams(Map<String, String> extra) {
        extras.putAll(extra);
    }

    /**
     * Null for an event without a key, which is not stored.
     */
    public JSONObject toJson() {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("event_id", eventId);
            json.put("key", key);
            json.put("value", value);
            json.put("time", time);
            json.putOpt("label", label);
            json.putOpt("type", type);
            if (attributes != null) {
                json.put("attributes", new JSONObject(attributes));
            }
            if (metrics != null) {
                json.put("metrics", new JSONObject(metrics));
            }
            for (Map.Entry<String, String> e : extras.entrySet()) {
                json.put(e.getKey(), e.getValue());
            }
        } catch (JSONException e) {
            return null;
        }
        return json;
    }
}
