/*
 * Wraps a MachBundleCallback with monitoring. On success, it reports through LoadMonitor with the
 * bundle's version and then calls the delegate. On failure, it reports the error type and hands it
 * to manager.handleLoadFailure with source, id, name, start time and the delegate. This leaves any
 * notification of the delegate on failure to the manager. Everything runs on the caller's thread.
 */
package com.sankuai.waimai.mach.manager_new;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.mach.manager.monitor.MonitorManager;
import com.sankuai.waimai.mach.manager_new.monitor.LoadMonitor;

public final class MonitoredLoadCallback implements MachBundleManager.MachBundleCallback {

    public final String source;
    public final BundleLoader manager;
    public final String bundleId;
    public final String bundleName;
    public final long startTime;
    public final MachBundleManager.MachBundleCallback delegate;

    public MonitoredLoadCallback(BundleLoader manager,
                                 String bundleId,
                                 String bundleName,
                                 long startTime,
                                 MachBundleManager.MachBundleCallback callback,
                                 String source) {
        this.manager = manager;
        this.bundleId = bundleId;
        this.bundleName = bundleName;
        this.startTime = startTime;
        this.delegate = callback;
        this.source = source;
    }

    @Override
    public final void onSuccess(@NonNull MachBundle bundle) {
        // 上报成功
        LoadMonitor.reportLoadSuccess(manager.getMonitorManager(),
                bundleId,
                bundleName,
                bundle.getBundleVersion());
        // Reporting happens first, so the success is recorded even if the delegate throws.
        delegate.onSuccess(bundle);
    }

    @Override
    public final void onFailure(@NonNull CacheException ex) {
        // Only the numeric error type goes on; the exception object itself is passed neither to
        // reporting nor to handleLoadFailure.
        int error = ex.getErrorType();
        MonitorManager monitorManager = manager.getMonitorManager();
        com.facebook.react.common.d.f(new CacheException(17809));
        // 上报失败
        LoadMonitor.reportLoadFailure(monitorManager,
                bundleId,
                bundleName,
                error);
        manager.handleLoadFailure(error, source, bundleId, bundleName, startTime, delegate);
    }
}
