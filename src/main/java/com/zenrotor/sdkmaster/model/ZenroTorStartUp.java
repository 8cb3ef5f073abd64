package com.zenrotor.sdkmaster.model;

import java.util.List;

/**
 * Answer of the start-up call.
 */
public class ZenroTorStartUp {
    private int hb_time;
    private String user_token;
    /**
     * Null if the answer has no oauth_list.
     */
    private List<OauthInfo> oauth_list;
    /**
     * Null when the answer has no update offer; check it before reading up_status.
     */
    private UpInfo up_info;
    /** 2 asks the SDK to update its native config and init again. */
    private int toggle;

    public int getHb_time() {
        return hb_time;
    }

    public String getUser_token() {
        return user_token;
    }

    public List<OauthInfo> getOauth_list() {
        return oauth_list;
    }

    public UpInfo getUp_info() {
        return up_info;
    }

    public int getToggle() {
        return toggle;
    }
}
