// Stand-in for the Pangle (GroMore) ad SDK's TTRewardVideoAd: "plays" the video once, on the main thread: shown, completed, reward verified, closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

public class TTRewardVideoAd {
    private final AdSlot adSlot;
    private RewardAdInteractionListener listener;
    private boolean shown;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    TTRewardVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public MediationRewardManager getMediationManager() {
        return new MediationRewardManager(!shown);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        shown = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                MediationAdSlot m = adSlot.getMediationAdSlot();
                String name = m == null ? null : m.getRewardName();
                int amount = m == null ? 0 : m.getRewardAmount();
                Bundle extra = new Bundle();
                extra.putString("reward_name", name);
                extra.putInt("reward_amount", amount);
                extra.putString("media_extra", adSlot.getMediaExtra());
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onRewardVerify(true, amount, name, 0, "");
                listener.onRewardArrived(true, 0, extra);
                listener.onAdClose();
            }
        });
    }
}
