package com.sankuai.titans.base.webkit;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.sankuai.titans.protocol.webcompat.IWebView;

/**
 * The container's web view on Android's own WebView.
 */
public class WebKitWebView extends WebView implements IWebView {

    public WebKitWebView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void evaluateJavascript(String script) {
        evaluateJavascript(script, null);
    }
}
