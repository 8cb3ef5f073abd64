package com.zenrotor.sdkmaster.model;

/**
 * Login and register request: an account name and its password (none for the auto-login after
 * the anti-addiction page).
 */
public class Mem {
    public String username;
    public String password;

    public Mem(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * Leaves password null, for the auto-login that sends no password.
     */
    public Mem(String username) {
        this.username = username;
    }
}
