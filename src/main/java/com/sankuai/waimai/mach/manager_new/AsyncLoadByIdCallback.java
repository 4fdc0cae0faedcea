/*
 * Receives the outcome of an asynchronous load by bundle id and races a Runnable through the
 * shared two-slot completed array: it returns at once if slot 0 is already set, and otherwise sets
 * slot 1 and owns the result. On success it reports through LoadMonitor, clears the loading record
 * for the id and hands the bundle to the callback. On failure it first tries a synchronous load
 * when the info's tags allow it, and otherwise passes the error to BundleLoader.loadWithFallback.
 */
package com.sankuai.waimai.mach.manager_new;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.LoadBundleResult;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager.load.LoadError;
import com.sankuai.waimai.mach.manager_new.monitor.LoadMonitor;

public final class AsyncLoadByIdCallback implements com.sankuai.waimai.mach.container.BundleLoadListener {

    public final long startTime;
    public final MachBundleManager.MachBundleCallback callback;
    public final BundleInfo info;
    public final BundleLoader manager;
    public final String bundleId;
    public final String source;
    public final String scene;
    /**
     * Flag array shared with the competing Runnable; index 0 is written by the Runnable, index 1
     * by this listener.
     */
    public final boolean[] completed;

    public AsyncLoadByIdCallback(long startTime, MachBundleManager.MachBundleCallback callback, BundleInfo info, BundleLoader manager, String bundleId, String source, String scene, boolean[] completed) {
        this.manager = manager;
        this.completed = completed;
        this.bundleId = bundleId;
        this.source = source;
        this.scene = scene;
        this.startTime = startTime;
        this.callback = callback;
        this.info = info;
    }

    @Override
    public final void onBundleLoaded(@NonNull MachBundle bundle) {
        // 已经走了Runnable，则制止回调
        if (completed[0]) {
            return;
        }
        // 异步加载模板结束
        completed[1] = true;

        com.facebook.react.uimanager.c0.q("asyncLoadBundleById | 业务回调成功 | " + bundleId);
        // 上报成功
        LoadMonitor.reportAsyncSuccess(manager.getMonitorManager(),
                source,
                scene,
                bundleId,
                bundle.getBundleVersion());

        // 移除正在加载记录
        manager.clearLoading(bundleId);
        // Marked as not synchronously loaded before delivery, so the callback can tell this bundle
        // came from the async path.
        bundle.setSyncLoad(false);
        callback.onSuccess(bundle);
    }

    @Override
    public final void onBundleLoadFailed(@NonNull LoadError error) {
        // 已经走了Runnable，则制止回调
        if (completed[0]) {
            return;
        }
        // 异步加载模板结束
        completed[1] = true;

        com.facebook.react.uimanager.c0.k("asyncLoadBundleById | 业务回调失败 | " + bundleId);
        // The retry needs non-empty tags without force-update. For example, tags "abc" retry,
        // while empty tags or "x,force-update" go straight to the fallback.
        if (!TextUtils.isEmpty(info.getTags()) && !info.getTags().contains("force-update")) {
            LoadBundleResult result = manager.loadBundleSync(info, true);
            // A null result or a result without a bundle falls through to the fallback with the
            // original error.
            if (result != null && result.getMachBundle() != null) {
                result.getMachBundle().setSyncLoad(false);
                callback.onSuccess(result.getMachBundle());
                return;
            }
        }
        BundleLoader.loadWithFallback(manager, error, source, scene, info, startTime, bundleId, callback);
    }
}
