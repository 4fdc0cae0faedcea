/*
 * Checks a loaded bundle-info list for this callback's machId. When no entry matches, it fails the
 * wrapped callback with CacheException 17807. When a match exists it does nothing, so success must
 * be reported elsewhere.
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.config.ConfigLoader;

import java.util.List;

/**
 * @explain: 是否包含本地Bundle信息
 **/

public final class BundleListCallback implements ConfigLoader.BundleInfoCallback {

    public final String machId;
    public final MachBundleManager.MachBundleCallback callback;

    public BundleListCallback(String machId, MachBundleManager.MachBundleCallback callback) {
        this.machId = machId;
        this.callback = callback;
    }

    @Override
    public final void onLoaded(List<BundleInfo> list) {
        boolean hasBundle = false;
        // An empty list finds no match and triggers the failure. The scan stops at the first
        // matching entry, so duplicate entries change nothing. machId must be non-null because
        // equals is called on it.
        for (int i = 0; i < list.size(); i++) {
            if (machId.equals(list.get(i).getMachId())) {
                hasBundle = true;
                break;
            }
        }
        if (!hasBundle){
            callback.onFailure(new CacheException(17807));
        }
    }
}
