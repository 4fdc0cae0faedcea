/*
 * Process-wide facade over BundleLoader. Each load, preset-load, worker-registration and version
 * call forwards its arguments to the BundleLoader captured when this manager is constructed. Of
 * the two nested callback interfaces, each receives either a loaded bundle or a CacheException;
 * MPBundleCallback is the one the load methods accept.
 */
package com.sankuai.waimai.mach.manager;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.mach.manager_new.BundleLoader;
import com.sankuai.waimai.machpro.bundle.BundleLoadOptions;
import com.sankuai.waimai.machpro.worker.MPWorkerBundleLoadCallback;

public final class MachBundleManager {

    public static MachBundleManager instance;
    /**
     * Fetched once at construction, so every caller of getInstance works through the same loader
     * reference.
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

    public final void loadBundle(String bundleName, int mode, BundleLoadOptions options, MPBundleCallback callback) {
        bundleManager.loadBundle(bundleName, mode, options, callback);
    }

    public final void loadBundleWithPreset(String bundleName, int mode, MPBundleCallback callback, MPBundle presetBundle, BundleLoadOptions options) {
        bundleManager.loadBundleWithPreset(bundleName, mode, callback, presetBundle, options);
    }

    /**
     * Returns without registering when the captured BundleLoader is null; otherwise only the name
     * and callback are passed on.
     */
    public final void registerWorker(String bundleName, int download, MPWorkerBundleLoadCallback callback) {
        BundleLoader bundleManager = this.bundleManager;
        if (bundleManager == null) {
            return;
        }
        bundleManager.registerWorker(bundleName, callback);
    }

    public final String getLocalVersion(String bundleName) {
        return this.bundleManager.getLocalVersion(bundleName);
    }

    /**
     * Receives an MPBundle on success or a CacheException on failure. Both arguments are declared
     * non-null.
     */
    public interface MPBundleCallback {
        void onFailure(@NonNull CacheException exception);

        void onSuccess(@NonNull MPBundle mPBundle);
    }

    public interface MachBundleCallback {
        void onFailure(@NonNull CacheException exception);

        void onSuccess(@NonNull MachBundle machBundle);
    }
}
