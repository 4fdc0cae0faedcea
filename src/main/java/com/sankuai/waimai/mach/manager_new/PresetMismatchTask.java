/*
 * Runnable that logs the bundle name and fails the callback with error 17901. BundleLoadCallback
 * rewrites only type 17903, so this code reaches its delegate unchanged; nothing here catches
 * exceptions.
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.meituan.android.loader.impl.control.LogUtils2;

public final class PresetMismatchTask implements Runnable {

    public final MPBundle bundle;
    public final BundleLoadCallback callback;

    public PresetMismatchTask(MPBundle bundle, BundleLoadCallback callback) {
        this.bundle = bundle;
        this.callback = callback;
    }

    @Override
    public final void run() {
        LogUtils2.logDaltavoSdk("内置子包，匹配失败！！！" + bundle.getBundleName());
        callback.onFailure(new CacheException(17901));
    }
}
