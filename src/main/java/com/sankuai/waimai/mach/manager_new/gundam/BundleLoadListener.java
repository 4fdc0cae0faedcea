/*
 * Reacts to the result of loading one bundle entry. On success the loaded entry is marked in use
 * and remembered in the manager's recentBundles for fetchBundle to find. Its stored use count and
 * time are refreshed, and its callback is told at the front of the main queue. On failure, an
 * entry flagged for retry goes back through GundamManager.enqueueDownload; otherwise its callback
 * receives it with a cache error.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager_new.gundam.ioqueue.GundamLoadTask;
import com.sankuai.waimai.mach.manager_new.gundam.store.MPGundamStoreManager;
import com.sankuai.waimai.mach.manager_new.ioq.BundleTask;
import com.sankuai.waimai.machpro.util.ConvertUtils;

public final class BundleLoadListener implements com.sankuai.waimai.mach.manager_new.ioq.BundleCallback {

    public final GundamManager manager;
    public final BundleEntry bundle;

    public BundleLoadListener(GundamManager manager, BundleEntry bundle) {
        this.manager = manager;
        this.bundle = bundle;
    }

    @Override
    public void onSuccess(BundleTask task) {
        // Only GundamLoadTask results carry an entry; other task types are ignored.
        if (task instanceof GundamLoadTask) {
            GundamLoadTask loader = (GundamLoadTask) task;
            if (loader.getTask() != null) {
                BundleEntry loadedBundle = loader.getTask();
                loadedBundle.usage = GundamBundleStatus.IN_USING;
                // 入队
                BundleEntry temp = new BundleEntry();
                temp.callback = loadedBundle.callback;
                GundamManager manager = this.manager;
                if (manager.recentBundles.size() > 10) {
                    manager.recentBundles.removeFirst();
                } else {
                    loadedBundle.callback = null;
                    manager.recentBundles.addLast(loadedBundle);
                }
                // The use count and time only advance when the store already holds a record;
                // either way the entry is saved.
                BundleEntry mmkv = MPGundamStoreManager.getInstance().loadBundle(loadedBundle.bundleKey);
                if (mmkv != null) {
                    loadedBundle.useCount = mmkv.useCount + 1; // 更新使用次数为 use_count + 1
                    loadedBundle.lastUsedTime = System.currentTimeMillis(); // 更新最后使用时间为当前时间
                }
                MPGundamStoreManager.getInstance().saveBundle(loadedBundle);
                if (temp.callback != null) {
                    ConvertUtils.getMainHandler()
                            .postAtFrontOfQueue(new SuccessNotifier(temp.callback, loadedBundle));
                }
            }
        }
    }

    @Override
    public void onFailure(BundleTask task, Exception e) {
        if (task instanceof GundamLoadTask) {
            // Retry happens at most once, because enqueueDownload sets retryOnFailure to false
            // before it loads or downloads again.
            if (bundle.retryOnFailure) {
                manager.enqueueDownload(bundle.bundleKey, bundle.info, bundle.callback);
            } else {
                BundleCallback cb = bundle.callback;
                if (cb != null) {
                    ConvertUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // A failure with no cache error recorded gets a fixed load-failed
                            // code, so the callback sees one in this branch.
                            if (bundle.cacheException == null) {
                                bundle.cacheException = new CacheException();
                                bundle.cacheException.loadFailedCode = "20";
                            }
                            cb.onFailure(bundle);
                        }
                    });
                }
            }
        }
    }
}
