package com.zenrotor.gamesdk.listener;

/**
 * Init result; both outcomes pass code and msg as strings.
 */
public interface OnInitSdkListener {
    void initSuccess(String code, String msg);

    void initError(String code, String msg);
}
