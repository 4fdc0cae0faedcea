package com.meituan.cronet.report;

import androidx.camera.camera2.internal.j;

import com.dianping.monitor.impl.l;

import java.util.concurrent.ExecutorService;

import org.chromium.meituan.net.RequestFinishedInfo;

import com.meituan.cronet.CronetManager;

/**
 * Monitor上报
 */
public final class RequestFinishedReporter extends RequestFinishedInfo.Listener {
    public l monitor;
    public static volatile ExecutorService callbackExecutor;

    public RequestFinishedReporter(ExecutorService callbackExecutor) {
        // With the direct executor, onRequestFinished runs on whichever thread delivers the
        // finished-request notification.
        super(new DirectExecutor());
        // The field is static, so each new reporter replaces the executor used by every instance.
        RequestFinishedReporter.callbackExecutor = callbackExecutor;
    }

    @Override
    public final void onRequestFinished(RequestFinishedInfo originInfo) {
        if (originInfo == null) {
            return;
        }

        final CronetManager manager = CronetManager.getInstance();
        final FinishedRequestInfo finishedRequestInfo = new FinishedRequestInfo(originInfo);
        // Pending metrics are filled in before the report is stored and before the callback is
        // queued.
        CronetReportHelper.finishRequestContext(finishedRequestInfo);
        manager.setReport(finishedRequestInfo);
        // A null executor means only the context and the report are updated.
        if (callbackExecutor != null) {
            callbackExecutor.execute(new j(this, finishedRequestInfo, 1));
        }
    }
}
