/*
 * Runnable that fails a load with error 17808 unless the load has already finished. It coordinates
 * through a shared two-element flag array: flags[1] marks completion and suppresses the failure,
 * and flags[0] is set here to record that the failure was delivered.
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.load.LoadError;

/**
 * @explain: 标记失败并回调加载失败的任务
 **/
public final class LoadFailureRunnable implements Runnable {
    /**
     * 调用器
     */
    public final BundleLoader owner;
    /**
     * 状态标识
     */
    public final boolean[] flags;
    /**
     * 回调
     */
    public final MachBundleManager.MachBundleCallback callback;

    /**
     * @param owner    调用器
     * @param flags    状态标识
     * @param callback 回调
     */
    public LoadFailureRunnable(BundleLoader owner,
                               boolean[] flags,
                               MachBundleManager.MachBundleCallback callback) {
        this.owner = owner;
        this.flags = flags;
        this.callback = callback;
    }

    /**
     * 已完成时不再回调失败
     */
    @Override
    public final void run() {
        if (flags[1]) {
            return;
        }
        flags[0] = true;
        // Code 17808 is the same code for which BundleLoadCallback2 reports a timeout duration.
        // The error passes through the owner's toCacheException before reaching the callback
        // instead of being wrapped directly.
        final LoadError error = new LoadError(new CacheException(17808));
        callback.onFailure(owner.toCacheException(error));
    }
}
