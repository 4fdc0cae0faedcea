/*
 * Runnable that logs the bundle name, marks the bundle as preset and delivers it to the callback's
 * success path. The flag is set before delivery so the receiver sees it, and any exception is
 * caught and passed to MachGlobal's handler.
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.common.MachGlobal;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.meituan.android.loader.impl.control.LogUtils2;

public final class PresetSuccessTask implements Runnable {

    public final MPBundle bundle;
    public final BundleLoadCallback callback;

    public PresetSuccessTask(MPBundle bundle, BundleLoadCallback callback) {
        this.bundle = bundle;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            LogUtils2.logDaltavoSdk("子包内置包加载成功～～" + bundle.getBundleName());
            bundle.setIsPreset(true);
            callback.onSuccess(bundle);
        } catch (Exception e) {
            MachGlobal.getInstance().handleException();
        }
    }
}
