package com.game.sdk.domain;

/**
 * The SDK's channel settings as SdkNative read them.
 */
public class ChannelConfig {
    public final String baseUrl;
    public final String appId;
    public final String channelId;
    public final String gameId;

    public ChannelConfig(String baseUrl, String appId, String channelId, String gameId) {
        this.baseUrl = baseUrl;
        this.appId = appId;
        this.channelId = channelId;
        this.gameId = gameId;
    }
}
