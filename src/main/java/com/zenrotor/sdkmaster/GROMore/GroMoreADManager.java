/*
 * Process-wide singleton that loads and shows one rewarded video ad at a time through the SDK's
 * TTAdNative. A caller first invokes loadAdWithCallback, which stores the activity, load listener,
 * ad unit and orientation, builds an AdSlot and starts a load. Load results arrive on the SDK
 * listener, which records the ad and sets mLoadSuccess. showRewardAd then either shows that ad,
 * attaching a listener that forwards playback and reward events, or, when nothing usable is
 * loaded, starts a fresh load and shows a toast. All of this is shared mutable state, so the
 * activity and listener in use are always those of the latest load call.
 */
package com.zenrotor.sdkmaster.GROMore;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.zenrotor.gamesdk.listener.OnGMAdLoadRewardListener;
import com.zenrotor.gamesdk.listener.OnGMAdRewardListener;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.utils.TToast;

public class GroMoreADManager {
    /**
     * True once a load or cache callback delivered an ad; cleared on a failed load, after a show,
     * and when the loaded ad is not ready.
     */
    private boolean mLoadSuccess;
    private boolean mIsLoadedAndShow;
    private TTAdNative adNativeLoader;
    private AdSlot adSlot;
    private TTRewardVideoAd mTTRewardVideoAd;
    private TTRewardVideoAd.RewardAdInteractionListener mTTRewardedAdListener;
    private String mExtra;


    /**
     * When true, a new load starts as soon as an ad is shown, so the next show may find an ad
     * ready.
     */
    public boolean isAutoLoadAd = false;
    /**
     * Set true when showRewardAd begins and set back to false by each load callback.
     */
    public boolean isShowError = false;
    private String mAdUnitId;
    /**
     * Fallback unit for load calls that pass an empty id. Each non-empty id overwrites it, so it
     * remembers the last unit given.
     */
    private String mAdUnitVerticalId = "102059393";
    private Activity mActivity;
    /**
     * Orientation from the latest load call, reused for the reloads that showRewardAd starts.
     */
    private int mOrientation;

    private String errorMessage;

    private OnGMAdLoadRewardListener onGMAdLoadRewardListener;
    private OnGMAdRewardListener onGMAdRewardListener;

    /**
     * Maps portrait to 1 and every other configuration to 2. It reads the stored activity, so a
     * load call must have run first.
     */
    private int getAppOrientation() {
        int orientation = mActivity.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 2;
    }

    public static GroMoreADManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final GroMoreADManager instance = new GroMoreADManager();
    }

    /**
     * Needs the loader and slot that initAdLoader has just set. Both onRewardVideoAdLoad and
     * onRewardVideoCached(ad) store the ad and set mLoadSuccess, so a show may work after either
     * one; the no-argument cached callback only clears isShowError.
     */
    private void loadAd() {


        adNativeLoader.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                onGMAdLoadRewardListener.onError(code, message);
                mLoadSuccess = false;
                // Kept for the toast in the not-loaded branch of showRewardAd.
                errorMessage = message;
                isShowError = false;
                Log.i("loadRewardVideoAd", "onError: code == " + code + "error == " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                mTTRewardVideoAd = ad;
                onGMAdLoadRewardListener.onRewardVideoAdLoad();
                mLoadSuccess = true;
                isShowError = false;
                Log.i("loadRewardVideoAd", "onRewardVideoAdLoad: " + mLoadSuccess);
            }

            @Override
            public void onRewardVideoCached() {
                isShowError = false;
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                mTTRewardVideoAd = ad;
                onGMAdLoadRewardListener.onRewardVideoCached();
                mLoadSuccess = true;
                isShowError = false;
            }
        });

    }


    /**
     * Expects a non-null current ad; showRewardAd checks this before calling.
     */
    private void showTTAd() {
        TTRewardVideoAd ad = getTTRewardVideoAd();
        ad.showRewardVideoAd(mActivity);
    }

    public TTRewardVideoAd getTTRewardVideoAd() {
        return mTTRewardVideoAd;
    }

    /**
     * The slot's code id is taken from mAdUnitId, which the load calls set beforehand, not from
     * the adUnit argument. userExtra serves as the user id, the media extra and each network's
     * extra object.
     */
    public void initAdLoader(String adUnit, String userExtra, int orientation) {
        adNativeLoader = TTAdSdk.getAdManager().createAdNative(mActivity);
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(mAdUnitId)
                .setAdCount(1)
                .setUserID(userExtra)
                .setOrientation(orientation)//设置广告的横竖屏
                .setMediaExtra(userExtra);
        //开发者可以设置广告级别的自定义规则
        adSlotBuilder.setMediationAdSlot(new MediationAdSlot.Builder()
                .setExtraObject("key_baidu_show_dialog_on_skip", true)
                .setExtraObject("key_baidu_appsid", userExtra)
                .setExtraObject("key_baidu_use_reward_countdown", false)
                .setExtraObject("mintegral", userExtra)
                .setExtraObject("sigmob", userExtra)
                .setExtraObject("gdt", userExtra)
                .setExtraObject("ks", userExtra)
                .setExtraObject("pangle", userExtra)
                .setExtraObject("gromoreExtra", userExtra)
                    /*
                      是否开启静音
                     */
                .setMuted(true)
                    /*
                      设置视频广告播放过程中的音量
                     */
                .setVolume(0.7f)
                    /*
                      true : 使用SurfaceView播放视频
                      false: 使用TextureView播放视频
                     */
                .setUseSurfaceView(false)
                .setBidNotify(true)
                .setScenarioId("scenarioid")
                    /*
                      设置激励视频的奖励名称
                     */
                .setRewardName("rewardname")
                    /*
                      设置激励视频的激励数量
                     */
                .setRewardAmount(500)
                .build());

        adSlot = adSlotBuilder.build();
    }


    /**
     * Sets isShowError and mExtra, then takes one of three paths: a loaded and ready ad is shown;
     * a loaded ad that is null or not ready is dropped, reloaded and reported by toast; and when
     * nothing is loaded, a reload starts and the last load error is shown.
     */
    public void showRewardAd(OnGMAdRewardListener onGMAdRewardListener, String extra) {
        isShowError = true;
        mExtra = extra;
        if (mLoadSuccess) {
            TTRewardVideoAd rewardVideo = getTTRewardVideoAd();
            // A loaded but not ready ad (expired) is dropped and a new one loaded for the next call.
            if (null == rewardVideo || (null != rewardVideo && !getTTRewardVideoAd().getMediationManager().isReady())) {
                mLoadSuccess = false;
                loadAdWithCallback(mActivity, mAdUnitId, extra, mOrientation, onGMAdLoadRewardListener);
                TToast.show(mActivity, "当前广告不满足show的条件");
                return;
            }
            // Replaces any listener set on this ad earlier, so events go to the
            // onGMAdRewardListener of this call.
            getTTRewardVideoAd().setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    onGMAdRewardListener.onAdShow();
                    if (isAutoLoadAd) {
                        loadAdWithCallback(mActivity, mAdUnitId, extra, mOrientation, onGMAdLoadRewardListener);
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    onGMAdRewardListener.onAdVideoBarClick();
                }

                @Override
                public void onAdClose() {
                    onGMAdRewardListener.onAdClose();
                }

                /**
                 * 视频播放完毕时回调
                 */
                @Override
                public void onVideoComplete() {
                    onGMAdRewardListener.onVideoComplete();
                }

                /**
                 * 视频播放出错的回调
                 */
                @Override
                public void onVideoError() {
                    onGMAdRewardListener.onVideoError();
                }

                /**
                 * 视频播放完成后，奖励校验回调
                 * rewardVerify：是否有效
                 * rewardAmount：奖励数量
                 * rewardName：奖励名称
                 */
                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,
                                           int errorCode, String errorMsg) {
                    // Only verified rewards are forwarded; a failed verification, with its error
                    // code, is dropped without a callback.
                    if (rewardVerify)
                        onGMAdRewardListener.onRewardVerify(rewardVerify, rewardAmount, rewardName, errorCode, errorMsg);
                }

                @Override
                public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                    // As above, only valid reward arrivals reach the caller.
                    if (isRewardValid)
                        onGMAdRewardListener.onRewardArrived(isRewardValid, rewardType, extraInfo);
                }

                /**
                 * 跳过视频播放的回调
                 */
                @Override
                public void onSkippedVideo() {
                    onGMAdRewardListener.onSkippedVideo();
                }
            });
            showTTAd();
            // Cleared after showing, so a second call reloads instead of showing the same ad
            // again.
            mLoadSuccess = false;
        } else {
            // Reloads with the stored activity, unit, orientation and load listener, so an earlier
            // load call is needed.
            loadAdWithCallback(mActivity, mAdUnitId, extra, mOrientation, onGMAdLoadRewardListener);
            TToast.show(mActivity, "广告未加载成功！\n errorMsg: " + errorMessage);
        }
    }

    /**
     * adUnitId must not be null, since isEmpty is called on it. Example: a first call with "" uses
     * "102059393"; after a call with "X", a call with "" uses "X". Orientation comes from
     * InnerSdkManager, and initAdLoader must run before loadAd because loadAd uses the slot it
     * builds.
     */
    public void loadAdWithCallback(Activity activity, String adUnitId, String extra, OnGMAdLoadRewardListener onGMAdLoadRewardListener) {
        mActivity = activity;
        this.onGMAdLoadRewardListener = onGMAdLoadRewardListener;
        if (adUnitId.isEmpty()) {
            this.mAdUnitId = mAdUnitVerticalId;
        } else {
            this.mAdUnitId = adUnitId;
            mAdUnitVerticalId = adUnitId;
        }
        mOrientation = InnerSdkManager.getInstance().getOrientation();
        initAdLoader(adUnitId, extra, mOrientation);
        loadAd();
        mExtra = extra;
    }

    /**
     * Same as the other overload, except that the caller supplies the orientation; showRewardAd
     * uses this one to reload with mOrientation.
     */
    public void loadAdWithCallback(Activity activity, String adUnitId, String extra, int orientation, OnGMAdLoadRewardListener onGMAdLoadRewardListener) {
        mActivity = activity;
        this.onGMAdLoadRewardListener = onGMAdLoadRewardListener;
        if (adUnitId.isEmpty()) {
            this.mAdUnitId = mAdUnitVerticalId;
        } else {
            this.mAdUnitId = adUnitId;
            mAdUnitVerticalId = adUnitId;
        }
        mOrientation = orientation;


        initAdLoader(adUnitId, extra, mOrientation);
        loadAd();
        mExtra = extra;
    }
}
