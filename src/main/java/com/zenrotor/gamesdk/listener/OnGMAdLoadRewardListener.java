package com.zenrotor.gamesdk.listener;

/**
 * Load result of a rewarded video requested through GroMoreADManager.loadAdWithCallback.
 */
public interface OnGMAdLoadRewardListener {
    /**
     * Load failure, with its error code and message.
     */
    void onError(int code, String msg);

    void onRewardVideoAdLoad();

    void onRewardVideoCached();
}
