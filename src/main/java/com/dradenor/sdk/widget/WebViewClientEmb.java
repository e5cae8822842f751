package com.dradenor.sdk.widget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands a page its data: the script given to setData runs once the page has finished loading.
 */
public class WebViewClientEmb extends WebViewClient {
    private String js;

    public void setData(WebView webView, String js) {
        this.js = js;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (js != null) {
            view.loadUrl("javascript:" + js);
        }
    }
}
