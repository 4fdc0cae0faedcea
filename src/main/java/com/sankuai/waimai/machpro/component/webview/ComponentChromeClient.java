/*
 * Forwards WebView page-load progress to the owning component as a "loadingProgress" event, but
 * only once script has registered a listener for it. The payload is a one-element array holding a
 * map with the progress value.
 */
package com.sankuai.waimai.machpro.component.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;

public final class ComponentChromeClient extends WebChromeClient {
    public final MPWebViewComponent component;

    public ComponentChromeClient(MPWebViewComponent component) {
        this.component = component;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        MPWebViewComponent webViewComponent = this.component;
        if (webViewComponent.loadingProgressEnabled) {
            // Repeated callbacks with the same value are dropped, so progress 100 reported twice
            // gives one event. lastProgress starts at 0, so an initial 0 is never sent.
            if (webViewComponent.lastProgress != newProgress) {
                MachArray params = new MachArray();
                MachMap detail = new MachMap();
                detail.put("progress", newProgress);
                params.add(detail);
                webViewComponent.dispatchEvent("loadingProgress", params);
            }
            webViewComponent.lastProgress = newProgress;
        }
    }
}
