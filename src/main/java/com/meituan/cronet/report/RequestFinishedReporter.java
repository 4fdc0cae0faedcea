/*
 * Receives Cronet finish events and routes each one. It first pairs the event with any parked
 * metrics context, then hands it to the manager. When a callback executor is set, it then reports
 * the event to the monitor on that executor.
 */
package com.meituan.cronet.report;

import com.dianping.monitor.impl.BaseMonitorService;

import java.util.concurrent.ExecutorService;

import org.chromium.meituan.net.RequestFinishedInfo;
import org.chromium.meituan.net.UrlResponseInfo;

import com.meituan.cronet.CronetManager;

/**
 * Monitor上报
 */
public final class RequestFinishedReporter extends RequestFinishedInfo.Listener {
    public BaseMonitorService monitor;
    /**
     * The field is static, so each new reporter replaces the executor used by every instance.
     */
    public static volatile ExecutorService callbackExecutor;

    public RequestFinishedReporter(ExecutorService callbackExecutor) {
        // The direct executor makes the finish callback run on whichever thread delivers the
        // event, so the context pairing happens before the request's data is read elsewhere.
        super(new DirectExecutor());
        RequestFinishedReporter.callbackExecutor = callbackExecutor;
    }

    @Override
    public final void onRequestFinished(RequestFinishedInfo originInfo) {
        if (originInfo == null) {
            return;
        }

        final CronetManager manager = CronetManager.getInstance();
        final FinishedRequestInfo finishedRequestInfo = new FinishedRequestInfo(originInfo);
        CronetReportHelper.finishRequestContext(finishedRequestInfo);
        manager.setReport(finishedRequestInfo);
        if (callbackExecutor != null) {
            callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    report(finishedRequestInfo);
                }
            });
        }
    }

    /**
     * Reports the finished request to the monitor, when one is set: its command, status code, bytes
     * received and total time.
     */
    public final void report(FinishedRequestInfo finishedRequestInfo) {
        // The monitor is read once into a local, so the null check and the later use see the same
        // instance.
        BaseMonitorService monitor = this.monitor;
        RequestFinishedInfo info = finishedRequestInfo.getInfo();
        if (monitor == null || info == null) {
            return;
        }
        UrlResponseInfo responseInfo = info.getResponseInfo();
        RequestFinishedInfo.Metrics metrics = info.getMetrics();
        Long totalTime = metrics == null ? null : metrics.getTotalTimeMs();
        // A missing response gives status -1 and 0 bytes, and missing metrics give a total time of
        // 0. The byte count is cast to int.
        monitor.pv(System.currentTimeMillis(), monitor.getCommand(info.getUrl()), 0,
                responseInfo == null ? -1 : responseInfo.getHttpStatusCode(), 0,
                responseInfo == null ? 0 : (int) responseInfo.getReceivedByteCount(),
                totalTime == null ? 0 : totalTime.intValue(), 0);
    }
}
