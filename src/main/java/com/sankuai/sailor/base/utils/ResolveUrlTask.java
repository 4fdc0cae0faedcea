/*
 * Runs a queued resolve request on the main thread, where resolveUrl posts it, by calling
 * startResolve. If startResolve throws, it logs the error and clears the resolver's current
 * callback. It then reports an internal error with the exception message to this request's
 * callback and releases the WebView.
 */
package com.sankuai.sailor.base.utils;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.homepage.mach.module.ShortLinkCallback;

public final class ResolveUrlTask implements Runnable {

    public final ShortLinkResolver resolver;
    public final String url;
    public final long delayMs;
    public final boolean forceReplace;
    public final ShortLinkCallback callback;

    public ResolveUrlTask(ShortLinkResolver resolver, String url, long delayMs, boolean forceReplace, ShortLinkCallback callback) {
        this.resolver = resolver;
        this.url = url;
        this.delayMs = delayMs;
        this.forceReplace = forceReplace;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String url = this.url;
        long delayMs = this.delayMs;
        boolean forceReplace = this.forceReplace;
        ShortLinkCallback callback = this.callback;
        ShortLinkResolver resolver = this.resolver;
        resolver.getClass();
        try {
            resolver.startResolve(url, delayMs, forceReplace, callback);
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("ShortLinkResolver", "resolveUrl error", e);
            // Clearing the callback lets the next request start even when it passes forceReplace
            // as false.
            resolver.callback = null;
            ShortLinkResolver.notifyFailure(callback, "Internal Error: " + e.getMessage());
            resolver.releaseWebView();
        }
    }
}
