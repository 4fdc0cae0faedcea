/*
 * Registers an MTWebViewRenderProcessClient with the platform by subclassing
 * WebViewRenderProcessClient. Each responsiveness callback goes to the delegate with the MTWebView
 * captured at construction instead of the platform WebView argument, and with the render process
 * wrapped in a new RenderProcessAdapter.
 */
package com.meituan.mtwebkit.internal.system;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewRenderProcess;
import android.webkit.WebViewRenderProcessClient;

import com.meituan.mtwebkit.MTWebView;
import com.meituan.mtwebkit.MTWebViewRenderProcessClient;

/**
 * WebViewRenderProcessClient was added in API level 29; the NewApi lint warning for it is
 * suppressed.
 */
@SuppressLint("NewApi")
public final class RenderProcessClientAdapter extends WebViewRenderProcessClient {

    public final MTWebViewRenderProcessClient delegate;
    public final MTWebView webView;

    public RenderProcessClientAdapter(MTWebView webView,
                                      MTWebViewRenderProcessClient client) {
        this.delegate = client;
        this.webView = webView;
    }

    @Override
    public final void onRenderProcessResponsive(WebView webView,
                                                WebViewRenderProcess webViewRenderProcess) {
        // A new wrapper is made per callback, so one process can arrive as distinct adapter
        // objects.
        this.delegate.onRenderProcessResponsive(this.webView,
                new RenderProcessAdapter(webViewRenderProcess));

    }

    @Override
    public final void onRenderProcessUnresponsive(WebView webView,
                                                  WebViewRenderProcess webViewRenderProcess) {
        this.delegate.onRenderProcessUnresponsive(this.webView,
                new RenderProcessAdapter(webViewRenderProcess));
    }
}
