/*
 * Runnable that reports a failed preset bundle load. It logs the bundle name and sends the
 * callback a CacheException built from the load result's preset error code. Any exception thrown
 * on the way, including from the callback, is caught and passed to MachGlobal's handler instead of
 * reaching whatever runs the task.
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.common.MachGlobal;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.LoadBundleResult;
import com.meituan.android.loader.impl.control.LogUtils2;

public final class PresetLoadFailTask implements Runnable {

    public final String bundleName;
    public final BundleLoadCallback callback;
    public final LoadBundleResult loadResult;

    public PresetLoadFailTask(String bundleName, BundleLoadCallback callback, LoadBundleResult loadResult) {
        this.bundleName = bundleName;
        this.callback = callback;
        this.loadResult = loadResult;
    }

    @Override
    public final void run() {
        try{
            LogUtils2.logDaltavoSdk("加载内置子包失败！！！" + bundleName);
            callback.onFailure(new CacheException(loadResult.getPresetErrorCode()));
        } catch (Exception e) {
            MachGlobal.getInstance().handleException();
        }
    }
}
