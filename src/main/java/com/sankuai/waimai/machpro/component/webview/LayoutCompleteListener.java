/*
 * One-shot global-layout listener that marks the component's WebView as laid out and then runs any
 * HTML load that was deferred until then.
 */
package com.sankuai.waimai.machpro.component.webview;

import android.view.ViewTreeObserver;

import com.meituan.android.loader.impl.control.LogUtils2;

public final class LayoutCompleteListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MPWebViewComponent component;

    public LayoutCompleteListener(MPWebViewComponent component) {
        this.component = component;
    }

    @Override
    public final void onGlobalLayout() {
        MPWebViewComponent webViewComponent = this.component;
        // It unregisters itself first so later layout passes don't repeat this. onAttachToParent
        // adds a new instance on each attach.
        webViewComponent.webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        webViewComponent.layoutCompleted = true;
        LogUtils2.flushDaltavoLog("MPWebViewComponent", "Layout completed, webView size: " + webViewComponent.webView.getWidth() + "x" + webViewComponent.webView.getHeight());
        if (webViewComponent.pendingHtmlLoad) {
            // loadHtml now passes its deferral check because layoutCompleted is already true. The
            // pending flag is cleared afterwards.
            webViewComponent.loadHtml();
            webViewComponent.pendingHtmlLoad = false;
        }
    }
}
