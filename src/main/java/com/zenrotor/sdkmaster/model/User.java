package com.zenrotor.sdkmaster.model;

/**
 * The account the server answers a login or register call with.
 */
public class User {
    /**
     * All fields are public and mutable; nothing in this class checks or fills them.
     */
    public String mem_id;
    public String uid;
    public String cp_user_token;
    public String uuid;
    public String user_token;
    public String username;
    public String password;
    public String fast_login_token;
    /** The identity-check page, shown while auth_info is not verified. */
    public String url;
    public InnerAuthInfo auth_info;
    public FloatInfo float_point;
    public Notice notice;
}
