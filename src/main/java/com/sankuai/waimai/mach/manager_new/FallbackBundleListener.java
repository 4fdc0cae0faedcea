/*
 * A loaded bundle is cast to MPBundle and passed to the callback's onSuccess. A LoadError is
 * converted with BundleLoader.toCacheException before onFailure.
 */
package com.sankuai.waimai.mach.manager_new;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.container.BundleLoadListener;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.mach.manager.load.LoadError;

// 将加载监听回调适配到 FallbackLoadCallback
public final class FallbackBundleListener implements BundleLoadListener {

    public final BundleLoader manager;
    public final FallbackLoadCallback callback;

    public FallbackBundleListener(BundleLoader manager, FallbackLoadCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onBundleLoaded(@NonNull MachBundle bundle) {
        // The cast throws ClassCastException for a bundle that is not an MPBundle, so this
        // listener only fits loads that yield MPBundle.
        callback.onSuccess((MPBundle)bundle);
    }

    @Override
    public final void onBundleLoadFailed(@NonNull LoadError error) {
        callback.onFailure(BundleLoader.toCacheException(error));
    }
}
