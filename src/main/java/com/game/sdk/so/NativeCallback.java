package com.game.sdk.so;

/**
 * Answer of the SDK's native init: resultCode 0 when the settings were read.
 */
public interface NativeCallback {
    void onResult(int resultCode, String msg);
}
