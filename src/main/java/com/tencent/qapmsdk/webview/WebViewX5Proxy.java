package com.tencent.qapmsdk.webview;

import org.json.JSONObject;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Collects the raw page-load messages of the app's WebViews (timing values as strings) until the
 * monitor drains them.
 */
public class WebViewX5Proxy {
    private static final WebViewX5Proxy INSTANCE = new WebViewX5Proxy();

    /**
     * A concurrent queue, so WebView threads can add while the monitor polls, with no lock.
     */
    private final ConcurrentLinkedQueue<JSONObject> messages = new ConcurrentLinkedQueue<>();

    public static WebViewX5Proxy getInstance() {
        return INSTANCE;
    }

    /**
     * The live queue: the WebViews add to it, the monitor polls from it.
     */
    public ConcurrentLinkedQueue<JSONObject> c() {
        return messages;
    }

    /**
     * Called after each drain. Messages left behind (a drain stops at a broken message) wait for
     * the next one, so there is nothing to reset.
     */
    public void d() {
    }
}
