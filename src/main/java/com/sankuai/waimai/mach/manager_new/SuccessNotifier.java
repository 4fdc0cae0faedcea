/*
 * Runnable that delivers an already loaded MachBundle to a MachBundleCallback's onSuccess. It
 * catches any exception the callback throws so that nothing escapes run(). It mirrors
 * FailureNotifier for the success case.
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.common.MachGlobal;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.MachBundle;

/**
 * @explain: 成功通知的任务
 **/
public final class SuccessNotifier implements Runnable {
    public final MachBundleManager.MachBundleCallback callback;
    public final MachBundle bundle;

    /**
     * @param callback 回调
     * @param bundle   加载成功的模板
     */
    public SuccessNotifier(MachBundleManager.MachBundleCallback callback, MachBundle bundle) {
        this.callback = callback;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        try {
            callback.onSuccess(bundle);
        } catch (Exception e) {
            MachGlobal.getInstance().isReady();
        }
    }
}
