package com.tencent.qapmsdk.base.config;

/**
 * The plugin settings in force.
 */
public class b {
    /**
     * The WebView plugin's: a page load longer than its threshold (ms) is slow.
     */
    public static PluginConfig.WebViewConfig l = new PluginConfig.WebViewConfig();
}
