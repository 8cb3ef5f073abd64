package com.zenrotor.sdkmaster.model;

/**
 * SMS request: ask for a code for a phone number, or log in with the code (type 2 = login).
 */
public class Sms {
    public int type;
    public String mobile;
    public String code;

    public Sms() {
    }

    /**
     * Request form: code stays null until the login step.
     */
    public Sms(int type, String mobile) {
        this.type = type;
        this.mobile = mobile;
    }
}
