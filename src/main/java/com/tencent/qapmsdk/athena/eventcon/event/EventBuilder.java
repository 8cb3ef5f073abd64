package com.tencent.qapmsdk.athena.eventcon.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a breadcrumb event; the builder itself is the event that is posted.
 */
public class EventBuilder extends Event {

    public EventBuilder(String eventKey) {
        super(eventKey);
    }

    public EventBuilder setValue(int value) {
        this.value = value;
        return this;
    }

    public EventBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public EventBuilder setType(String type) {
        this.type = type;
        return this;
    }

    public EventBuilder setAttributes(Map<String, String> attributes) {
        this.attributes = new HashMap<>(attributes);
        return this;
    }

    public EventBuilder setMetrics(Map<String, Integer> metrics) {
        this.metrics = new HashMap<>(metrics);
        return this;
    }
}
