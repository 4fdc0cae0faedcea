/*
 * Runnable that competes with an asynchronous load listener through the shared completed array. It
 * returns if slot 1 is already set, and otherwise sets slot 0 and tries to serve the bundle from
 * what is already stored. For bundles BundlePaths treats as legacy, it rebuilds a BundleInfo from
 * the recorded key and calls loadOldBundle; otherwise it calls loadBundleSync. A hit is delivered
 * with syncLoad false. A miss, or tags that are empty or contain force-update, ends in
 * BundleLoader.loadWithFallback with a CacheException of code 17808.
 */
package com.sankuai.waimai.mach.manager_new;

import android.text.TextUtils;

import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.LoadBundleResult;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager.load.LoadError;
import com.sankuai.waimai.mach.manager_new.common.BundlePaths;

public final class AsyncLoadByInfoTask implements Runnable {

    public final BundleInfo info;
    public final MachBundleManager.MachBundleCallback callback;
    public final BundleLoader manager;
    public final String bundleId;
    public final String source;
    public final String scene;
    public final long startTime;
    /**
     * The same two-slot flag array the listener holds; this task writes index 0 and reads index 1.
     */
    public final boolean[] completed;

    public AsyncLoadByInfoTask(long startTime, MachBundleManager.MachBundleCallback callback, BundleInfo info, BundleLoader manager, String source, String scene, String bundleId, boolean[] completed) {
        this.manager = manager;
        this.completed = completed;
        this.info = info;
        this.callback = callback;
        this.source = source;
        this.scene = scene;
        this.startTime = startTime;
        this.bundleId = bundleId;
    }

    @Override
    public final void run() {
        // 已经走了异步回调，则制止Runnable
        if (completed[1]) {
            return;
        }
        // Runnable开始访问
        completed[0] = true;

        // Same tag rule as the listener's failure path: tags "abc" proceed, while empty tags or
        // tags containing force-update skip to the fallback.
        if (!TextUtils.isEmpty(info.getTags()) && !info.getTags().contains("force-update")) {
            if (BundlePaths.isLegacyBundle(info)) {
                // 记录格式为 xxx@版本号，取版本号构造旧版本子包信息
                String legacyKey = BundlePaths.getLegacyBundleKey(info.getMachId());
                String[] parts;
                LoadBundleResult result;
                if (!TextUtils.isEmpty(legacyKey) && (parts = legacyKey.split("@")).length == 2) {
                    BundleInfo legacyInfo = new BundleInfo();
                    legacyInfo.setMachId(info.getMachId());
                    legacyInfo.setBundleName(info.getName());
                    // The part after "@" fills both the bundle version and the version fields.
                    legacyInfo.setBundleVersion(parts[1]);
                    legacyInfo.setVersion(parts[1]);
                    if (com.google.android.datatransport.runtime.backends.k.k().j(legacyKey) == BundleStatus.INSTANCE) {
                        com.google.android.datatransport.runtime.backends.k.k().b(legacyInfo, legacyKey);
                    }
                    com.google.android.datatransport.runtime.backends.k.k().e(3, legacyKey);
                    // Called with false, whereas the non-legacy branch calls loadBundleSync with
                    // true.
                    result = manager.loadOldBundle(legacyInfo, false);
                } else {
                    result = null;
                }
                // A null here covers both an unusable key and a load that produced no bundle.
                if (result != null && result.getMachBundle() != null) {
                    result.getMachBundle().setSyncLoad(false);
                    callback.onSuccess(result.getMachBundle());
                    return;
                }
            } else {
                LoadBundleResult result = manager.loadBundleSync(info, true);
                if (result != null && result.getMachBundle() != null) {
                    result.getMachBundle().setSyncLoad(false);
                    callback.onSuccess(result.getMachBundle());
                    return;
                }
            }
        }
        // This task has no load error of its own to pass on, so it builds one with code 17808 for
        // the fallback.
        LoadError error = new LoadError(new CacheException(17808));
        BundleLoader.loadWithFallback(manager, error, source, scene, info, startTime, bundleId, callback);
    }
}
