/*
 * Activity that loads a rewarded video when created, shows it once it is cached, then finishes
 * with a result. onCreate reads "extra" from the intent, creates the load and reward listeners,
 * asks GroMoreADManager to load, and shows a spinner with mIsLoadedAndShow armed so that the first
 * cache callback calls showRewardAd. A load error, a video error or the ad closing each end in
 * finishWithResult, which returns RESULT_OK only if a reward callback came before the close.
 */
package com.zenrotor.sdkmaster.GROMore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.zenrotor.gamesdk.listener.OnGMAdLoadRewardListener;
import com.zenrotor.gamesdk.listener.OnGMAdRewardListener;
import com.zenrotor.gamesdk.model.PangolinSDKVideo;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;

public class RewardVideoActivity extends Activity {
    private static final String TAG = "RewardVideoActivity";

    private ProgressDialog mProgressDialog;
    private boolean mLoadSuccess;

    private String extra;
    /**
     * Non-empty, so passing it to the manager also makes it the manager's fallback unit.
     */
    private String mAdUnitVerticalId = "948331073";

    private boolean mIsLoadedAndShow;
    private boolean mRewarded;

    private OnGMAdLoadRewardListener mLoadListener;
    private OnGMAdRewardListener mRewardListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtraInfo();
        // The listeners must exist before initAdLoader passes mLoadListener to the manager.
        initListener();
        initAdLoader();
        loadAd();
    }

    private void getExtraInfo() {
        Intent intent = getIntent();
        if (intent == null) return;

        // Left null when the intent has no "extra"; that null is passed on to the manager and
        // returned in the result.
        extra = intent.getStringExtra("extra");
    }

    public void initListener() {
        mLoadListener = new OnGMAdLoadRewardListener() {
            @Override
            public void onError(int code, String msg) {
                finishWithResult(msg);
            }

            @Override
            public void onRewardVideoAdLoad() {
                // Only marks the ad as loaded; showing waits for the cache callback.
                mLoadSuccess = true;
            }

            @Override
            public void onRewardVideoCached() {
                mLoadSuccess = true;
                // The flag is cleared before showing, so a later cache callback, such as one from
                // an automatic reload, does not show a second ad.
                if (mIsLoadedAndShow) {
                    mIsLoadedAndShow = false;
                    showRewardAd();
                }
            }
        };
        mRewardListener = new OnGMAdRewardListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                // Tells InnerSdkManager on every close, with or without a reward.
                InnerSdkManager.getInstance().onVideoAdClosed(new PangolinSDKVideo(extra));
                // Example: a reward followed by a close gives RESULT_OK with msg null; a close
                // with no reward gives RESULT_CANCELED with "closed before the reward".
                finishWithResult(mRewarded ? null : "closed before the reward");
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
                finishWithResult("video error");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                // The manager forwards only verified rewards, so this flag being set means a valid
                // reward.
                mRewarded = true;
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

    public void initAdLoader() {
        GroMoreADManager.getInstance().loadAdWithCallback(this, mAdUnitVerticalId, extra, mLoadListener);
    }

    private void showRewardAd() {
        hideLoadingDialog();
        GroMoreADManager.getInstance().showRewardAd(mRewardListener, extra);
    }

    /**
     * Answers request 100: RESULT_OK with "extra" once the reward was verified, else RESULT_CANCELED
     * with the reason in "msg".
     */
    private void finishWithResult(String errorMsg) {
        // Stops a second ending callback, such as a video error followed by a close, from setting
        // a result again once finishing has begun.
        if (isFinishing()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("extra", extra);
        data.putExtra("msg", errorMsg);
        setResult(errorMsg == null ? RESULT_OK : RESULT_CANCELED, data);
        goToMainActivity();
    }

    private void goToMainActivity() {
        hideLoadingDialog();
        this.finish();
    }


    /**
     * Only shows the spinner and arms mIsLoadedAndShow; the request itself was already started by
     * initAdLoader.
     */
    private void loadAd() {
        showLoadingDialog("正在请求！");
        mLoadSuccess = false;
        mIsLoadedAndShow = true;
    }


    public void showLoadingDialog(String msg) {
        if (mProgressDialog == null) {
            // 创建进度条对话框
            mProgressDialog = new ProgressDialog(this);
            // 设置风格为圆形进度条
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        }
        mProgressDialog.setMessage(msg);
        // The user cannot dismiss the spinner; only showing the ad or finishing hides it.
        mProgressDialog.setCancelable(false);
        // 显示进度条对话框
        mProgressDialog.show();
    }

    public void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if it is still open, so its window does not outlive the activity.
        hideLoadingDialog();
    }
}
