package com.zenrotor.sdkmaster.model;

/**
 * The update offer in the start-up answer; up_status 1 means a forced update.
 */
public class UpInfo {
    /**
     * A plain int, so it is 0 when never set.
     */
    private int up_status;
    private String url;
    private String content;

    public int getUp_status() {
        return up_status;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
