package com.zenrotor.gamesdk.listener;

/**
 * Result of the ad SDK init started by GMAdManagerHolder.init.
 */
public interface TTInitCallBack {
    void initSuccess();

    /**
     * Init failed; code and msg tell why.
     */
    void initFail(int code, String msg);
}
