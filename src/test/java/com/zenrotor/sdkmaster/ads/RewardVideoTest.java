package com.zenrotor.sdkmaster.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.zenrotor.gamesdk.listener.OnGMAdLoadRewardListener;
import com.zenrotor.gamesdk.listener.OnGMAdRewardListener;
import com.zenrotor.gamesdk.listener.TTInitCallBack;
import com.zenrotor.gamesdk.model.PangolinSDKVideo;
import com.zenrotor.sdkmaster.GROMore.GMAdManagerHolder;
import com.zenrotor.sdkmaster.GROMore.GroMoreADManager;
import com.zenrotor.sdkmaster.GROMore.RewardVideoActivity;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.inner.SdkTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> seen = new ArrayList<>();

    /**
     * Init callbacks go into the same list as the ad events, so one list checks the whole order.
     */
    private final TTInitCallBack initCallBack = new TTInitCallBack() {
        @Override
        public void initSuccess() {
            seen.add("initSuccess");
        }

        @Override
        public void initFail(int code, String msg) {
            seen.add("initFail");
        }
    };

    @Before
    public void setUp() throws Exception {
        // Each test starts with no recorded ad init, so init runs and reports again.
        SdkTestEnv.forgetAdInit();
    }

    @After
    public void leaveAdSdkStarted() throws Exception {
        // Forgetting first makes the init below really run, even after the test's own init or a
        // failed one.
        SdkTestEnv.forgetAdInit();
        GMAdManagerHolder.init(app, "5001", false, initCallBack);
        // The SDK is left started, but the record of that init is dropped again.
        SdkTestEnv.forgetAdInit();
    }

    @Test
    public void adInitReportsSuccessOnce() {
        GMAdManagerHolder.init(app, "5001", false, initCallBack);
        // The second init with the same arguments must not report success a second time.
        GMAdManagerHolder.init(app, "5001", false, initCallBack);
        assertEquals(Arrays.asList("initSuccess"), seen);
    }

    @Test
    public void rewardedVideoReachesRewardVerifyAndClose() {
        GMAdManagerHolder.init(app, "5001", false, initCallBack);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final OnGMAdRewardListener reward = new OnGMAdRewardListener() {
            public void onAdShow() { seen.add("show"); }
            public void onAdVideoBarClick() { seen.add("click"); }
            public void onAdClose() { seen.add("close"); }
            public void onVideoComplete() { seen.add("complete"); }
            public void onVideoError() { seen.add("error"); }
            public void onRewardVerify(boolean ok, int amount, String name, int code, String msg) {
                seen.add("verify " + amount + " " + name);
            }
            public void onRewardArrived(boolean valid, int type, Bundle extra) { seen.add("arrived"); }
            public void onSkippedVideo() { seen.add("skip"); }
        };
        // The show is started from onRewardVideoCached, so it only runs once the ad is cached.
        GroMoreADManager.getInstance().loadAdWithCallback(game, "", "player-7", 1, new OnGMAdLoadRewardListener() {
            public void onError(int code, String msg) { seen.add("loadError"); }
            public void onRewardVideoAdLoad() { seen.add("loaded"); }
            public void onRewardVideoCached() {
                seen.add("cached");
                // The same user id is passed to load and show.
                GroMoreADManager.getInstance().showRewardAd(reward, "player-7");
            }
        });
        // Load and show callbacks are posted to the main looper; idle runs them all before the
        // order is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // 500 and "rewardname" are the amount and name handed to onRewardVerify.
        assertEquals(Arrays.asList("initSuccess", "loaded", "cached", "show", "complete",
                "verify 500 rewardname", "arrived", "close"), seen);

        // an ad that expired after its load is replaced by a new load, which the next show plays
        seen.clear();
        GroMoreADManager.getInstance().loadAdWithCallback(game, "", "player-7", 1, new OnGMAdLoadRewardListener() {
            public void onError(int code, String msg) { seen.add("loadError"); }
            public void onRewardVideoAdLoad() { seen.add("loaded"); }
            public void onRewardVideoCached() { seen.add("cached"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Showing the loaded ad directly uses it up. The next showRewardAd then loads a new ad
        // ("loaded", "cached") instead of playing, and only the second one plays.
        GroMoreADManager.getInstance().getTTRewardVideoAd().showRewardVideoAd(game); // no longer ready
        GroMoreADManager.getInstance().showRewardAd(reward, "player-7");
        shadowOf(Looper.getMainLooper()).idle();
        GroMoreADManager.getInstance().showRewardAd(reward, "player-7");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded", "cached", "loaded", "cached", "show", "complete",
                "verify 500 rewardname", "arrived", "close"), seen);
    }

    @Test
    public void rewardVideoActivityFinishesAfterTheVideo() {
        GMAdManagerHolder.init(app, "5001", false, initCallBack);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        InnerSdkManager.getInstance().initAppLog(game, "10001", "ylkb", false);
        // showRewardVideo opens RewardVideoActivity for a result with request code 100.
        InnerSdkManager.getInstance().showRewardVideo(new PangolinSDKVideo("player-7"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);

        // Built from the intent the SDK started with, so its "extra" comes back in the result
        // intent.
        RewardVideoActivity video = Robolectric.buildActivity(RewardVideoActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
        assertEquals("player-7", shadowOf(video).getResultIntent().getStringExtra("extra"));
        assertTrue(AppLog.getEvents().get(AppLog.getEvents().size() - 1).startsWith("ad_show_end"));
    }

    @Test
    public void rewardVideoActivityFinishesWhenTheAdSdkDidNotStart() {
        // An empty id makes init fail; the video activity must then finish with RESULT_CANCELED
        // rather than wait for an ad.
        GMAdManagerHolder.init(app, "", false, initCallBack);
        Intent intent = new Intent(app, RewardVideoActivity.class).putExtra("extra", "player-7");
        RewardVideoActivity video = Robolectric.buildActivity(RewardVideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("initFail"), seen);
        assertTrue(video.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(video).getResultCode());
    }
}
