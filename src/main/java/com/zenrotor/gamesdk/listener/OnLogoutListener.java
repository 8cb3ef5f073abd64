package com.zenrotor.gamesdk.listener;

public interface OnLogoutListener {
    /**
     * Both outcomes pass the same type, code and message fields.
     */
    void logoutSuccess(int type, String code, String msg);

    void logoutError(int type, String code, String msg);
}
