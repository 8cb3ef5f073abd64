package com.zenrotor.gamesdk.model;

/**
 * Why a login failed: a numeric code and a message.
 */
public class LoginErrorMsg {
    public int code;
    public String msg;

    public LoginErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
