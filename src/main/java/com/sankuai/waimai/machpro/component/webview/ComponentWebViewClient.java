/*
 * Turns WebView page lifecycle callbacks (start, finish, load errors and render-process loss) into
 * named component events. Each event is sent only when its flag is set, and
 * MPWebViewComponent.addEventListener sets the flag when script listens for that event. Start,
 * finish and termination events carry null params. Both error callbacks go through
 * dispatchLoadingError, which packs the code, description and failing URL into one map.
 */
package com.sankuai.waimai.machpro.component.webview;

import android.graphics.Bitmap;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class ComponentWebViewClient extends WebViewClient {
    public final MPWebViewComponent component;

    public ComponentWebViewClient (MPWebViewComponent component) {
        this.component = component;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        MPWebViewComponent webViewComponent = this.component;
        if (webViewComponent.loadingFinishEnabled) {
            webViewComponent.dispatchEvent("loadingFinish", null);
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap icon) {
        super.onPageStarted(view, url, icon);
        MPWebViewComponent webViewComponent = this.component;
        if (webViewComponent.loadingStartEnabled) {
            webViewComponent.dispatchEvent("loadingStart", null);
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        MPWebViewComponent webViewComponent = this.component;
        // Only subresource errors are sent from here. Main-frame errors are left to super, whose
        // default implementation forwards them to the four-argument overload below. That way each
        // error is dispatched once.
        if (webViewComponent.loadingErrorEnabled && !request.isForMainFrame()) {
            MPWebViewComponent.dispatchLoadingError(webViewComponent, error.getErrorCode(),
                    error.getDescription().toString(), request.getUrl().toString());
        }
    }

    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        MPWebViewComponent webViewComponent = this.component;
        if (webViewComponent.contentTerminateEnabled) {
            webViewComponent.dispatchEvent("contentProcessDidTerminate", null);
        }
        // The base class returns false, which tells the system the render-process crash was not
        // handled by the app.
        return super.onRenderProcessGone(view, detail);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        MPWebViewComponent webViewComponent = this.component;
        // This receives main-frame errors forwarded by the base request-based overload, as well as
        // direct calls on platforms that use only this overload.
        if (webViewComponent.loadingErrorEnabled) {
            MPWebViewComponent.dispatchLoadingError(webViewComponent, errorCode, description, failingUrl);
        }
    }
}
