/*
 * Wraps an MPBundleCallback and substitutes one failure. When a failure of error type 17903
 * arrives, it posts the exception given at construction to the main handler in its place. Every
 * other failure, and every success, passes straight to the delegate on the calling thread.
 */
package com.sankuai.waimai.mach.manager_new;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;

public final class BundleLoadCallback implements MachBundleManager.MPBundleCallback {

    public final MachBundleManager.MPBundleCallback delegate;
    public final CacheException error;

    public BundleLoadCallback(MachBundleManager.MPBundleCallback callback, CacheException error) {
        this.delegate = callback;
        this.error = error;
    }

    @Override
    public final void onFailure(@NonNull CacheException ex) {
        // 错误码为 17903 时，在主线程回调构造时传入的异常
        if (ex.getErrorType() == 17903) {
            // Only this branch changes thread, so the substituted error reaches the delegate later
            // on the main looper, not before onFailure returns.
            Mach.getMainHandler().post(new Runnable() {
                @Override
                public final void run() {
                    delegate.onFailure(error);
                }
            });

        } else {
            delegate.onFailure(ex);
        }
    }

    @Override
    public final void onSuccess(@NonNull MPBundle bundle) {
        delegate.onSuccess(bundle);
    }
}
