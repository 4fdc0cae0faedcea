/*
 * Turns a BundleLoadListener result into a MachBundleCallback call for a bundle loaded after an
 * update check, and reports the outcome through MonitorReporter on both paths. Each path releases
 * the owner's bundle lock for machId before calling the callback, so the lock is already free when
 * the caller's code runs.
 */
package com.sankuai.waimai.mach.manager_new;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.c0;
import com.sankuai.waimai.mach.container.BundleLoadListener;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.mach.manager.load.LoadError;
import com.sankuai.waimai.mach.manager_new.monitor.MonitorReporter;

public final class BundleLoadCallback2 implements BundleLoadListener {
    public final BundleLoader owner;
    public final String bundleId;
    public final String bundleName;
    public final String machId;
    /**
     * Subtracted from SystemClock.elapsedRealtime() on failure, so it must come from that same
     * clock and not from wall time.
     */
    public final long startTime;
    public final MachBundleManager.MachBundleCallback callback;
    /**
     * Used only in the failure-detail report.
     */
    public final int sourceCode;

    public BundleLoadCallback2(final BundleLoader owner,
                               final String bundleId,
                               final String bundleName,
                               final String machId,
                               final long startTime,
                               final MachBundleManager.MachBundleCallback callback,
                               final int sourceCode) {
        this.owner = owner;
        this.bundleId = bundleId;
        this.bundleName = bundleName;
        this.machId = machId;
        this.startTime = startTime;
        this.callback = callback;
        this.sourceCode = sourceCode;
    }

    @Override
    public final void onBundleLoaded(@NonNull MachBundle bundle) {
        MonitorReporter.reportUpdateLoadSuccess(owner.getMonitorManager(),
            bundleId,
            bundleName,
            machId,
            bundle.getBundleVersion());
        c0.j("asyncLoadBundleById | 模板信息为空触发 checkupdate 接口 | 模板加载成功");
        owner.releaseBundleLock(machId);
        callback.onSuccess(bundle);
    }

    @Override
    public final void onBundleLoadFailed(@NonNull LoadError error) {
        // No loaded version exists on this path, so "0.0.0" is reported as the version here and in
        // the detail report below.
        MonitorReporter.reportUpdateLoadFailure(owner.getMonitorManager(),
            bundleId,
            bundleName,
            "0.0.0",
            com.facebook.react.common.d.f(error.getException()));
        // Only error code 17808 adds a duration report, made of the owner's cache duration and the
        // total elapsed time since startTime. For example, startTime 1000 and a current
        // elapsedRealtime of 4500 give a totalDuration of 3500 ms.
        if (error.getErrorCode() == 17808) {
            long cacheDuration = owner.getCacheDuration(startTime, machId);
            long totalDuration = SystemClock.elapsedRealtime() - startTime;
            MonitorReporter.reportTimeoutDuration(biz.k11i.xgboost.util.a_2.j(),
                totalDuration,
                cacheDuration,
                machId);
        }
        owner.releaseBundleLock(machId);
        MonitorReporter.reportLoadFailureDetail(owner.getMonitorManager(),
            bundleId,
            bundleName,
            machId,
            "0.0.0",
            startTime,
            com.facebook.react.common.d.f(error.getException()),
            sourceCode);
        c0.j("asyncLoadBundleById | 模板信息为空触发 checkupdate 接口 | 模板加载失败");
        // The caller receives a CacheException carrying the same error code as the LoadError.
        callback.onFailure(new CacheException(error.getErrorCode()));
    }
}
