/*
 * Runnable queued by FinishInfoReporter.reportRequestFinished; it builds a
 * CronetCRequestFinishInfo from the request headers, response headers and extra info on the
 * executor thread.
 */
package com.meituan.cronet.nativec;

import java.util.Map;

public final class RequestFinishInfoTask implements Runnable {
    public final Map extraInfo;
    public final Map requestHeaders;
    public final Map responseHeaders;
    public final FinishInfoReporter reporter;

    public RequestFinishInfoTask(FinishInfoReporter reporter, Map requestHeaders, Map responseHeaders, Map extraInfo) {
        super();
        this.reporter = reporter;
        this.requestHeaders = requestHeaders;
        this.responseHeaders = responseHeaders;
        this.extraInfo = extraInfo;
    }

    @Override
    public final void run() {
        Map requestHeaders = this.requestHeaders;
        Map responseHeaders = this.responseHeaders;
        Map extraInfo = this.extraInfo;
        try {
            // The object is not kept, and any throwable from its construction is swallowed, so
            // nothing propagates out of run.
            new CronetCRequestFinishInfo(requestHeaders, responseHeaders, extraInfo);
        } catch (Throwable t) {
        }
    }

}
