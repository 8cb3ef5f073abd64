package org.cocos2dx.javascript;

import android.os.Bundle;

import com.zenrotor.sdkmaster.inner.InnerSdkManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher activity. The engine runs the game's JavaScript, which reaches the SDKs
 * through AppManager.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after the engine activity is set up, so the SDKs see a created activity.
        AppManager.getInstance().init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are forwarded only after the engine's own handling.
        InnerSdkManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        InnerSdkManager.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // SDK teardown runs after the engine has destroyed its part.
        AppManager.getInstance().onDestroy();
    }
}
