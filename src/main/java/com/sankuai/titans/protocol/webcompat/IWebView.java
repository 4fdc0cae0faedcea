package com.sankuai.titans.protocol.webcompat;

import android.view.View;

/**
 * The container's web view, whatever engine draws it.
 */
public interface IWebView {

    View getView();

    String getUrl();

    void loadUrl(String url);

    void evaluateJavascript(String script);

    void destroy();
}
