/*
 * Wraps a caller's bundle callback for a worker service load. Each outcome records the
 * loadBundle_end mark on the service's timing record, forwards to the wrapped callback when one
 * was given, then reports the result. Success reports the milliseconds elapsed since the start
 * time, with origin "2" for a preset bundle and "1" otherwise. Failure reports the error type with
 * version "***" and origin "3".
 */
package com.sankuai.waimai.machpro.worker;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.monitor.MachReporter;

public final class MPWorkerBundleLoadCallback implements MachBundleManager.MPBundleCallback {
    private final MPWorkerService service;
    private final MachBundleManager.MPBundleCallback callback;
    private final long startTime;

    public MPWorkerBundleLoadCallback(MPWorkerService service, MachBundleManager.MPBundleCallback callback,
                                      long startTime) {
        this.service = service;
        this.callback = callback;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(@NonNull final MPBundle mpBundle) {
        // Example: a load started at 1000 and finishing at 1250 reports 250 ms.
        long time = System.currentTimeMillis() - startTime;
        service.mpMetricsRecord.recordElapsed("loadBundle_end");

        if (callback != null) {
            callback.onSuccess(mpBundle);
        }

        String originType = mpBundle.isPreset() ? "2" : "1";
        MachReporter.getInstance().reportBundleLoadSuccess(
                time, service.mBundleName, mpBundle.getBundleVersion(), originType, service.getBiz());
    }

    @Override
    public void onFailure(@NonNull CacheException e) {
        service.mpMetricsRecord.recordElapsed("loadBundle_end");
        if (callback != null) {
            callback.onFailure(e);
        }
        MachReporter.getInstance().reportBundleLoadFailure(
                e.getErrorType(), service.mBundleName, "***", "3", service.getBiz());
    }
}
