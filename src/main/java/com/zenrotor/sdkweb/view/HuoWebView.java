package com.zenrotor.sdkweb.view;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The SDK's web view: JavaScript and DOM storage on, links open inside the view.
 */
public class HuoWebView extends WebView {

    public HuoWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient makes link navigation load inside this view instead of handing the
        // URL to a browser app.
        setWebViewClient(new WebViewClient());
    }
}
