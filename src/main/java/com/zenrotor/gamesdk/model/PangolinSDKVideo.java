package com.zenrotor.gamesdk.model;

/**
 * A rewarded video request: extra is handed to the ad as user id and media extra.
 */
public class PangolinSDKVideo {
    private String extra;

    /**
     * This form leaves extra null until setExtra is called.
     */
    public PangolinSDKVideo() {
    }

    public PangolinSDKVideo(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
