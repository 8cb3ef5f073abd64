package com.zenrotor.gamesdk.model;

/**
 * The game's role, as the game submits it and as it goes with an order.
 */
public class RoleInfo {
    /**
     * NetworkApi sends this object through Gson for upRole and nests it for preorder, so field
     * names are the JSON keys; renaming one changes the request.
     */
    private String server_id;
    private String server_name;
    private String role_id;
    private String role_name;
    private int role_level;
    /** 2 = role created, 3 = level up. */
    private int event;
    private long online_time;
    private String ddm;

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public int getRole_level() {
        return role_level;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public int getEvent() {
        return event;
    }

    /**
     * Values other than 2 and 3 are stored as given.
     */
    public void setEvent(int event) {
        this.event = event;
    }

    /**
     * online_time and ddm have no getters; they only leave through the JSON.
     */
    public void setOnlineTime(long onlineTime) {
        this.online_time = onlineTime;
    }

    public void setDdm(String ddm) {
        this.ddm = ddm;
    }
}
