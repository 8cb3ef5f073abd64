package com.tencent.qapmsdk.base.breadcrumbreflect;

/**
 * One lag for the breadcrumb trail: a label (e.g. the stalled scene) and a value (e.g. the stall in ms).
 */
public class AthenaInfo {
    private final String label;
    private final int value;

    public AthenaInfo(String label, int value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }
}
