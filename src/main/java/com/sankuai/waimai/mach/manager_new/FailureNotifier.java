/*
 * Runnable that delivers a failure to a MachBundleCallback, using the preset error code of a
 * LoadBundleResult as the CacheException code. Any exception thrown by the callback is caught
 * inside run(), so it does not propagate to whatever thread or handler executes this runnable.
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.common.MachGlobal;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.LoadBundleResult;

/**
 * @explain: 失败通知的任务
 **/
public final class FailureNotifier implements Runnable {
    public final MachBundleManager.MachBundleCallback callback;
    public final LoadBundleResult loadResult;

    /**
     * @param callback 回调
     * @param result   加载的状态
     */
    public FailureNotifier(MachBundleManager.MachBundleCallback callback, LoadBundleResult result) {
        this.callback = callback;
        this.loadResult = result;
    }

    @Override
    public final void run() {
        try {
            callback.onFailure(new CacheException(loadResult.getPresetErrorCode()));
        } catch (Exception e) {
            MachGlobal.getInstance().isReady();
        }
    }
}
