package com.lshy.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.zenrotor.gamesdk.listener.OnGMAdLoadRewardListener;
import com.zenrotor.gamesdk.listener.OnGMAdRewardListener;
import com.zenrotor.gamesdk.listener.TTInitCallBack;
import com.zenrotor.sdkmaster.GROMore.GMAdManagerHolder;
import com.zenrotor.sdkmaster.GROMore.GroMoreADManager;

import org.cocos2dx.javascript.AppManager;

/**
 * The game's glue to the ad SDK: initAdSdk and showAd go to the GroMore managers, and each result
 * comes back through AppManager's on*Callback methods.
 */
public class AdSdk {

    // The game's app id at the ad platform.
    private static final String AD_APP_ID = "YOUR_AD_APP_ID";

    private static AdSdk mInstance = null;

    private Activity mActivity;

    private boolean mRewarded;

    public static AdSdk getInstance() {
        if (mInstance == null) {
            mInstance = new AdSdk();
        }
        return mInstance;
    }

    public void init(Activity activity) {
        mActivity = activity;
    }

    public void initSdk() {
        GMAdManagerHolder.init(mActivity, AD_APP_ID, false, new TTInitCallBack() {
            @Override
            public void initSuccess() {
                AppManager.getInstance().onInitAdSdkCallback("Success", "初始化成功");
            }

            @Override
            public void initFail(int code, String msg) {
                AppManager.getInstance().onInitAdSdkCallback("Fail", msg);
            }
        });
    }

    /**
     * Loads a rewarded video with the default ad unit and shows it once it is cached. The result
     * is sent when the video closes: Success only if the reward arrived.
     */
    public void showAd() {
        mRewarded = false;
        GroMoreADManager.getInstance().loadAdWithCallback(mActivity, "", "", new OnGMAdLoadRewardListener() {
            @Override
            public void onError(int code, String message) {
                AppManager.getInstance().onShowAdCallback("Fail", message);
            }

            @Override
            public void onRewardVideoAdLoad() {
            }

            @Override
            public void onRewardVideoCached() {
                GroMoreADManager.getInstance().showRewardAd(rewardListener, "");
            }
        });
    }

    private final OnGMAdRewardListener rewardListener = new OnGMAdRewardListener() {
        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdVideoBarClick() {
        }

        @Override
        public void onAdClose() {
            if (mRewarded) {
                AppManager.getInstance().onShowAdCallback("Success", "奖励已发放");
            } else {
                AppManager.getInstance().onShowAdCallback("Fail", "广告未看完");
            }
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onVideoError() {
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        }

        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            mRewarded = true;
        }

        @Override
        public void onSkippedVideo() {
        }
    };
}
