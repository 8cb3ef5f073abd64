package com.zenrotor.gamesdk.model;

/**
 * What the game receives when a login completes.
 */
public class LogincallBack {
    public String mem_id;
    public String uid;
    public String cp_user_token;
    /** The channel code. */
    public String ddm;
    public String uuid;
    /**
     * Created with the object, so authInfo starts non-null; its fields stay false and null until
     * set.
     */
    public AuthInfo authInfo = new AuthInfo();

    public LogincallBack(String mem_id, String uid, String cp_user_token) {
        this.mem_id = mem_id;
        this.uid = uid;
        this.cp_user_token = cp_user_token;
    }

    /** The account's real-name state. */
    public static class AuthInfo {
        public boolean isAuthentication;
        public String realname;
        public String idNumber;
        public String birthday;
    }
}
