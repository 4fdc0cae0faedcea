/*
 * Adapts a MachBundleCallback to an MPBundleCallback for one machId. Success is posted to the main
 * handler and forwarded only when the bundle is an MPBundle; a bundle of any other class becomes
 * failure 17806. Failures are not posted here. They go straight to the owner's handleLoadFailure,
 * together with the load options and the listener.
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.machpro.bundle.BundleLoadOptions;
import androidx.annotation.NonNull;

import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager.cache.MachBundle;

/**
 * @explain: load的回调
 **/
public final class MainThreadBundleCallback implements MachBundleManager.MachBundleCallback {
    public final BundleLoader owner;
    public final MachBundleManager.MPBundleCallback listener;
    public final String machId;
    /**
     * Despite its name, this field holds the BundleLoadOptions; listener is what gets notified.
     */
    public final BundleLoadOptions callback;

    /**
     * @param loader   加载逻辑
     * @param listener 加载回调
     * @param machId   模板ID
     * @param request  加载参数
     */
    public MainThreadBundleCallback(final BundleLoader loader,
                                    final MachBundleManager.MPBundleCallback listener,
                                    final String machId,
                                    final BundleLoadOptions request) {
        this.owner = loader;
        this.listener = listener;
        this.machId = machId;
        this.callback = request;
    }

    /**
     * 加载成功了
     *
     * @param bundle 子包
     */
    @Override
    public final void onSuccess(@NonNull final MachBundle bundle) {
        // Posting keeps listener.onSuccess, and the type-mismatch failure, on the main thread even
        // when onSuccess is called from a worker thread.
        Mach.getMainHandler().post(new Runnable() {
            @Override
            public final void run() {
                // A bundle of any other class is logged with the machId and failed with code 17806
                // instead of being cast.
                if (bundle instanceof MPBundle) {
                    listener.onSuccess((MPBundle) bundle);
                } else {
                    LogUtils2.logDaltavoSdk("Mach Pro 子包加载异常！！！" + machId);
                    listener.onFailure(new CacheException(17806));
                }
            }
        });
    }

    /**
     * 加载失败了
     *
     * @param e 抛出的异常
     */
    @Override
    public final void onFailure(@NonNull final CacheException e) {
        // Runs on whatever thread calls onFailure. Unlike onSuccess, nothing is posted here, so
        // threading is left to handleLoadFailure.
        owner.handleLoadFailure(machId, callback, listener, e);
    }
}
