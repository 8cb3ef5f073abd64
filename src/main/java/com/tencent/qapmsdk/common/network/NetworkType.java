package com.tencent.qapmsdk.common.network;

public enum NetworkType {
    UNKNOWN("unknown"),
    WIFI("wifi"),
    MOBILE_2G("2g"),
    MOBILE_3G("3g"),
    MOBILE_4G("4g"),
    MOBILE_5G("5g");

    /**
     * The lower-case form returned by getValue, e.g. "4g" for MOBILE_4G.
     */
    private final String value;

    NetworkType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
