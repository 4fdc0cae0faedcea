/*
 * Listener that races a Runnable through a shared two-slot completed array: it returns if slot 0
 * is set, and otherwise sets slot 1, clears the loading record for the id and forwards the
 * outcome. Failures are converted with BundleLoader.toCacheException. No monitoring report or
 * fallback load is attempted, unlike AsyncLoadByIdCallback.
 */
package com.sankuai.waimai.mach.manager_new;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.mach.manager.load.LoadError;

public final class TemplateLoadCallback implements com.sankuai.waimai.mach.container.BundleLoadListener {

    public final BundleLoader manager;
    public final boolean[] completed;
    public final String bundleId;
    public final MachBundleManager.MachBundleCallback callback;

    public TemplateLoadCallback(BundleLoader manager, boolean[] completed, String bundleId, MachBundleManager.MachBundleCallback callback) {
        this.manager = manager;
        this.completed = completed;
        this.bundleId = bundleId;
        this.callback = callback;
    }

    @Override
    public final void onBundleLoaded(@NonNull MachBundle bundle) {
        if (completed[0]) {
            return;
        }
        completed[1] = true;

        com.facebook.react.uimanager.c0.j("asyncLoadBundleById | 模板信息为空触发 checkupdate 接口 | 模板加载成功");
        // The loading record is cleared before the callback, so a new load for the same id started
        // from inside the callback is not treated as still loading.
        manager.clearLoading(bundleId);
        callback.onSuccess(bundle);
    }

    @Override
    public final void onBundleLoadFailed(@NonNull LoadError error) {
        if (completed[0]) {
            return;
        }
        completed[1] = true;

        // Cleared here too, so the record is gone on both outcomes before the callback runs.
        manager.clearLoading(bundleId);
        com.facebook.react.uimanager.c0.j("asyncLoadBundleById | 模板信息为空触发 checkupdate 接口 | 模板加载失败");
        callback.onFailure(BundleLoader.toCacheException(error));
    }
}
