/*
 * Callback for a worker bundle load: success goes straight to the worker, and failure turns into a
 * retry from the preset bundle. Before retrying, it checks that DaltaVoManager has a version
 * recorded for the bundle id; without one, the worker gets error 17806 on the main thread. With
 * one, it calls manager.fetchBundle through a PresetLoadCallback, using the id as both id and
 * name.
 */
package com.sankuai.waimai.mach.manager_new;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.bundle.BundleRequest;
import com.sankuai.waimai.machpro.worker.MPWorkerService;

public final class FallbackLoadCallback implements MachBundleManager.MPBundleCallback {

    public final BundleLoader manager;
    public final MPWorkerService.WorkerBundleCallback worker;
    public final String bundleId;

    public FallbackLoadCallback(BundleLoader manager, MPWorkerService.WorkerBundleCallback worker, String bundleId) {
        this.manager = manager;
        this.worker = worker;
        this.bundleId = bundleId;
    }

    @Override
    public final void onFailure(@NonNull CacheException ex) {
        // 没有设置过版本号，直接报错
        if (TextUtils.isEmpty(DaltaVoManager.getInstance().getBundleVersion(bundleId))) {
            Mach.getMainHandler().post(new Runnable() {
                @Override
                public final void run() {
                    // A fresh 17806 replaces the incoming exception, so on this path the worker
                    // never sees the original cause.
                    worker.onFailure(new CacheException(17806));
                }
            });
            return;
        }
        // 直接内置bundle
        BundleRequest config = new BundleRequest();
        // The incoming exception is carried along so PresetLoadCallback can return it if the
        // preset load fails with type 17903.
        manager.fetchBundle(bundleId, new PresetLoadCallback(config, worker, bundleId, bundleId, ex));
    }

    @Override
    public final void onSuccess(@NonNull MPBundle bundle) {
        this.worker.onSuccess(bundle);
    }
}
