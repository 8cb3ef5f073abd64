package com.game.sdk.so;

/**
 * Keys of the SDK's settings file (see SdkNative).
 */
public class NativeKeys {
    public static final String BASE_URL = "base_url";
    public static final String APP_ID = "app_id";
    public static final String CHANNEL_ID = "channel_id";
    public static final String GAME_ID = "game_id";
    public static final String AGENT = "agent";
    public static final String AUTH_SECRET = "auth_secret";
}
