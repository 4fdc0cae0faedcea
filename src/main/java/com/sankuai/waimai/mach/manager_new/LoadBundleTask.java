/*
 * Loads one bundle on a background thread through the owner's synchronous loader, reports success
 * or failure to the monitor, then posts the result to the main handler. The callback therefore
 * never runs on the worker thread. An exception it throws is caught inside the posted runnable.
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.common.MachGlobal;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.LoadBundleResult;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager.monitor.MonitorManager;
import com.sankuai.waimai.mach.manager_new.common.TaskExecutor.BackgroundTask;
import com.sankuai.waimai.mach.manager_new.monitor.MonitorReporter;

/**
 * @explain: 加载Bundle的任务类
 **/
public final class LoadBundleTask extends BackgroundTask {
    public final BundleLoader owner;
    public final String bundleName;
    public final String bundleVersion;
    public final long startTime;
    public final int sourceCode;
    public final MachBundleManager.MachBundleCallback callback;
    /**
     * This is what is actually loaded. bundleName and bundleVersion serve only for the monitor
     * reports.
     */
    public final BundleInfo bundleInfo;

    /**
     * @param loader         业务类
     * @param bundleName     bundle名
     * @param bundleVersion  bundle版本
     * @param currentTime    开始的时间
     * @param entrySoureCode 入口码
     * @param listener       监听者
     * @param bundleInfo     bundle的数据
     */
    public LoadBundleTask(
            BundleLoader loader,
            String bundleName,
            String bundleVersion,
            long currentTime,
            int entrySoureCode,
            MachBundleManager.MachBundleCallback listener,
            BundleInfo bundleInfo
    ) {
        this.owner = loader;
        this.bundleName = bundleName;
        this.bundleVersion = bundleVersion;
        this.startTime = currentTime;
        this.sourceCode = entrySoureCode;
        this.callback = listener;
        this.bundleInfo = bundleInfo;
    }

    /**
     * 后台执行
     */
    @Override
    public final void onBackground() {
        // Blocks this worker thread until the load ends. A result whose bundle is null is treated
        // as a failure.
        LoadBundleResult result = owner.loadBundleSync(bundleInfo);
        MachBundle bundle = result.getMachBundle();
        if (null != bundle) {
            // Clears the sync-load flag on the bundle before handing it out from this asynchronous
            // path.
            bundle.setSyncLoad(false);
            // Reports both the requested bundleVersion and the version of the bundle actually
            // loaded, which can differ.
            MonitorReporter.reportLoadSuccess(owner.getMonitorManager(),
                    bundleName,
                    bundleVersion,
                    bundle.getBundleVersion());
            Mach.getMainHandler().post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        callback.onSuccess(bundle);
                    } catch (Exception e) {
                        MachGlobal.getInstance().isReady();
                    }
                }
            });
        } else {
            // Both failure reports carry the result's preset error code, but the callback below
            // always receives code 17807 whatever that preset code is.
            MonitorReporter.reportLoadFailure(owner.getMonitorManager(),
                    bundleName,
                    bundleVersion,
                    result.getPresetErrorCode());
            MonitorManager manager = owner.getMonitorManager();
            // Also includes the machId and version from bundleInfo and startTime, the moment the
            // load began, so the report can relate the failure to the original request.
            MonitorReporter.reportLoadFailureDetail(manager,
                    bundleName,
                    bundleVersion,
                    bundleInfo.getMachId(),
                    bundleInfo.getVersion(),
                    startTime,
                    sourceCode,
                    result.getPresetErrorCode());
            // Because the result is posted, the callback runs on the main thread at some point
            // after onBackground has returned.
            Mach.getMainHandler().post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        callback.onFailure(new CacheException(17807));
                    } catch (Exception e) {
                        MachGlobal.getInstance().isReady();
                    }
                }
            });
        }
    }
}
