/*
 * Delivers the final URL of a short-link resolve after the countdown ends. It reads urls[0], the
 * one-element array the web-view client keeps overwriting with the latest navigated URL. It shares
 * the finished flag with ResolveTimeoutTask, so at most one of the two completes a request. On
 * completion it calls the callback, clears the resolver's current callback, reports a monitoring
 * event and releases the WebView.
 */
package com.sankuai.sailor.base.utils;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.homepage.mach.module.ShortLinkCallback;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FinishResolveTask implements Runnable {

    public final ShortLinkResolver resolver;
    public final String[] urls;
    public final AtomicBoolean finished;
    public final ShortLinkCallback callback;
    public final HashMap monitorParams;

    public FinishResolveTask(ShortLinkResolver resolver, String[] urls, AtomicBoolean finished, ShortLinkCallback callback, HashMap monitorParams) {
        this.resolver = resolver;
        this.urls = urls;
        this.finished = finished;
        this.callback = callback;
        this.monitorParams = monitorParams;
    }

    @Override
    public final void run() {
        String[] urls = this.urls;
        AtomicBoolean finished = this.finished;
        HashMap monitorParams = this.monitorParams;
        ShortLinkResolver resolver = this.resolver;
        resolver.getClass();
        try {
            SailorUtils.logWarnWithTagCopy("ShortLinkResolver", "倒计时结束，最终 URL: " + urls[0]);
            // The identity check skips delivery when a newer request has replaced
            // resolver.callback. The flag is still set in that case, so this request's timeout
            // also does nothing.
            if (finished.compareAndSet(false, true) && resolver.callback == this.callback) {
                String finalUrl = urls[0];
                // The caller's exception is caught here so the cleanup below still runs.
                try {
                    this.callback.invokeSuccess(finalUrl);
                } catch (Exception e) {
                    SailorUtils.logWarnFormattedThrowable("ShortLinkResolver", "Caller's onSuccess threw exception", e);
                }
                resolver.callback = null;
                CourierMonitor.getInstance().reportEvent("delayFinishShortLinkToLongLink", monitorParams);
                resolver.releaseWebView();
            }
        } catch (Exception e2) {
            SailorUtils.logWarnFormattedThrowable("ShortLinkResolver", "finishTask error", e2);
        }
    }
}
