package com.zenrotor.gamesdk.listener;

import android.os.Bundle;

/**
 * Play events of a rewarded video shown through GroMoreADManager.showRewardAd.
 */
public interface OnGMAdRewardListener {
    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    void onVideoComplete();

    void onVideoError();

    /**
     * rewardAmount and rewardName describe the reward; errorCode and errorMsg describe a failed
     * check.
     */
    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

    void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

    void onSkippedVideo();
}
