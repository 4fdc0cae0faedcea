package com.sankuai.waimai.mach.manager;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.mach.manager_new.BundleLoader;
import com.sankuai.waimai.machpro.bundle.BundleLoadOptions;
import com.sankuai.waimai.machpro.worker.MPWorkerBundleLoadCallback;

/**
 * Facade over the BundleLoader singleton. Every call is delegated as is, except registerWorker.
 */
public final class MachBundleManager {

    public static MachBundleManager instance;
    /**
     * The loader is captured once, when this facade is constructed.
     */
    public final BundleLoader bundleManager = BundleLoader.getInstance();

    public static MachBundleManager getInstance() {
        if (instance == null) {
            synchronized (MachBundleManager.class) {
                if (instance == null) {
                    instance = new MachBundleManager();
                }
            }
        }
        return instance;
    }

    public final void loadBundle(String str, int i, BundleLoadOptions options, MPBundleCallback callback) {
        bundleManager.loadBundle(str, i, options, callback);
    }

    public final void loadBundleWithPreset(String str, int i, MPBundleCallback callback, MPBundle mPBundle, BundleLoadOptions options) {
        bundleManager.loadBundleWithPreset(str, i, callback, mPBundle, options);
    }

    /**
     * The int argument is not passed on. With no loader, nothing is registered.
     */
    public final void registerWorker(String str, int i, MPWorkerBundleLoadCallback callback) {
        BundleLoader bundleManager = this.bundleManager;
        if (bundleManager == null) {
            return;
        }
        bundleManager.registerWorker(str, callback);
    }

    public final String getLocalVersion(String str) {
        return this.bundleManager.getLocalVersion(str);
    }

    /**
     * Callback for MPBundle loads; both callback arguments are annotated non-null.
     */
    public interface MPBundleCallback {
        void onFailure(@NonNull CacheException exception);

        void onSuccess(@NonNull MPBundle mPBundle);
    }

    /**
     * Same contract as MPBundleCallback, for MachBundle loads.
     */
    public interface MachBundleCallback {
        void onFailure(@NonNull CacheException exception);

        void onSuccess(@NonNull MachBundle machBundle);
    }
}
