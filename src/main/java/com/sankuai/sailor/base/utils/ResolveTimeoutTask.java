/*
 * Fails a short-link request that has not finished within the delay startResolve posts it with,
 * which is 30 seconds. It competes with FinishResolveTask through the shared finished flag, so
 * only whichever runs first completes the request. It acts only if its callback is still the
 * resolver's current one. It then reports "Timeout", clears the callback, logs a monitoring event
 * and releases the WebView.
 */
package com.sankuai.sailor.base.utils;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.homepage.mach.module.ShortLinkCallback;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ResolveTimeoutTask implements Runnable {

    public final ShortLinkResolver resolver;
    public final AtomicBoolean finished;
    public final ShortLinkCallback callback;
    public final HashMap monitorParams;

    public ResolveTimeoutTask(ShortLinkResolver resolver, AtomicBoolean finished, ShortLinkCallback callback, HashMap monitorParams) {
        this.resolver = resolver;
        this.finished = finished;
        this.callback = callback;
        this.monitorParams = monitorParams;
    }

    @Override
    public final void run() {
        AtomicBoolean finished = this.finished;
        HashMap monitorParams = this.monitorParams;
        ShortLinkResolver resolver = this.resolver;
        resolver.getClass();
        try {
            if (finished.compareAndSet(false, true) && resolver.callback == this.callback) {
                SailorUtils.logWarnWithTagCopy("ShortLinkResolver", "解析超时");
                // notifyFailure swallows the caller's exception, so the cleanup below still runs.
                ShortLinkResolver.notifyFailure(this.callback, "Timeout");
                resolver.callback = null;
                CourierMonitor.getInstance().reportEvent("ShortLinkToLongLinkTimeout", monitorParams);
                resolver.releaseWebView();
            }
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("ShortLinkResolver", "timeoutRunnable error", e);
        }
    }
}
