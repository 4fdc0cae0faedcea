/*
 * Receives platform WebViewClient callbacks and forwards them to an MTWebViewClient, replacing the
 * platform WebView with the MTWebView supplied at construction and wrapping requests, errors,
 * handlers and details in adapter types. Interception runs the other way: an MTWebResourceResponse
 * from the client is wrapped back into a platform WebResourceResponse, and a null result means the
 * platform loads the resource itself. Safe-browsing hits are swallowed, and unhandled key events
 * take their MTWebView from the incoming view instead of the stored field.
 */
package com.meituan.mtwebkit.internal.system;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meituan.mtwebkit.MTWebResourceResponse;
import com.meituan.mtwebkit.MTWebView;
import com.meituan.mtwebkit.MTWebViewClient;

public final class WebViewClientAdapter extends WebViewClient {
    public final MTWebViewClient client;
    /**
     * The MTWebView reported to the client by every forwarded callback except onUnhandledKeyEvent,
     * which reads it from the SystemWebView argument.
     */
    public final MTWebView webView;

    public WebViewClientAdapter(MTWebView webView, MTWebViewClient client) {
        this.client = client;
        this.webView = webView;
    }

    @Override
    public final void doUpdateVisitedHistory(final WebView view, final String url, final boolean isReload) {
        client.doUpdateVisitedHistory(webView, url, isReload);
    }

    @Override
    public final void onFormResubmission(final WebView view, final Message dontResend, final Message resend) {
        // The two Message objects are passed through unwrapped, so the client answers by sending
        // one of the platform messages directly.
        client.onFormResubmission(webView, dontResend, resend);
    }

    @Override
    public final void onLoadResource(final WebView view, final String url) {
        client.onLoadResource(webView, url);
    }

    @Override
    public final void onPageCommitVisible(final WebView view, final String url) {
        client.onPageCommitVisible(webView, url);
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        client.onPageFinished(webView, url);
    }

    @Override
    public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        client.onPageStarted(webView, url, favicon);
    }

    @Override
    public final void onReceivedClientCertRequest(final WebView view, final ClientCertRequest request) {
        ClientCertRequestAdapter additionalRequest = new ClientCertRequestAdapter(request);
        // Client certificate requests are wrapped in an adapter before forwarding, like the other
        // request types.
        client.onReceivedClientCertRequest(webView, additionalRequest);
    }

    @Override
    public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        // Older error overload with an integer code; the request-based overload below wraps both
        // the request and the error.
        client.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public final void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
        WebResourceRequestAdapter additionalRequest = new WebResourceRequestAdapter(request);
        // The request and the error are wrapped separately, each in its own adapter.
        WebResourceErrorAdapter additionalError = new WebResourceErrorAdapter(error);
        client.onReceivedError(webView, additionalRequest, additionalError);
    }

    @Override
    public final void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler, final String host, final String realm) {
        // The platform handler is wrapped, while host and realm pass through as given.
        HttpAuthHandlerAdapter additionalHandler = new HttpAuthHandlerAdapter(handler);
        client.onReceivedHttpAuthRequest(webView, additionalHandler, host, realm);
    }

    @Override
    public final void onReceivedHttpError(final WebView view, final WebResourceRequest request, final WebResourceResponse errorResponse) {
        WebResourceRequestAdapter additionalRequestAdapter = new WebResourceRequestAdapter(request);
        // The error response is wrapped in WebResourceResponseAdapter, a different type from the
        // MTWebResourceResponseAdapter that interception returns.
        WebResourceResponseAdapter additionalResponseAdapter = new WebResourceResponseAdapter(errorResponse);
        client.onReceivedHttpError(webView, additionalRequestAdapter, additionalResponseAdapter);
    }

    @Override
    public final void onReceivedLoginRequest(final WebView view, final String realm, final String account, final String args) {
        client.onReceivedLoginRequest(webView, realm, account, args);
    }

    @Override
    public final void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        SslErrorHandlerAdapter additionalHandler = new SslErrorHandlerAdapter(handler);
        // Only the handler is wrapped; the SslError object reaches the client as the platform
        // type.
        client.onReceivedSslError(webView, additionalHandler, error);
    }

    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        RenderProcessGoneDetailAdapter additionalDetail = new RenderProcessGoneDetailAdapter(detail);
        // The client's boolean is returned unchanged; for the platform, false means the app did
        // not handle the lost renderer.
        return client.onRenderProcessGone(webView, additionalDetail);
    }

    @Override
    public final void onScaleChanged(final WebView view, final float oldScale, final float newScale) {
        client.onScaleChanged(webView, oldScale, newScale);
    }

    @Override
    public final void onTooManyRedirects(final WebView view, final Message cancelMsg, final Message continueMsg) {
        client.onTooManyRedirects(webView, cancelMsg, continueMsg);
    }

    @Override
    public final void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
        // Safe browsing hits are not forwarded to the client.
    }

    @Override
    public final void onUnhandledKeyEvent(final WebView view, final KeyEvent event) {
        // Casts the incoming view to SystemWebView and uses its mtWebView field, so this path
        // requires the platform view to be that subclass.
        SystemWebView webView = (SystemWebView)view;
        client.onUnhandledKeyEvent(webView.mtWebView, event);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
        // URL-only overload: a null from the client stays null so the platform performs the load
        // itself; otherwise the MT response is wrapped for the platform.
        MTWebResourceResponse response = client.shouldInterceptRequest(webView, url);
        return response == null ? null : new MTWebResourceResponseAdapter(response);
    }

    @Override
    public final boolean shouldOverrideKeyEvent(final WebView view, final KeyEvent event) {
        return client.shouldOverrideKeyEvent(webView, event);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Returns the client's decision unchanged; true stops the platform from loading the URL
        // itself.
        return client.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        // The request-based overload wraps the request before asking the client.
        WebResourceRequestAdapter requestAdapter = new WebResourceRequestAdapter(request);
        return client.shouldOverrideUrlLoading(webView, requestAdapter);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
        WebResourceRequestAdapter requestAdapter = new WebResourceRequestAdapter(request);
        // Same null rule as the URL overload, with the request wrapped first.
        MTWebResourceResponse response = client.shouldInterceptRequest(webView, requestAdapter);
        return (response == null) ? null : new MTWebResourceResponseAdapter(response);
    }
}
