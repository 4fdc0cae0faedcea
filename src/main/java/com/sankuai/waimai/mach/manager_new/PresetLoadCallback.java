/*
 * Receives the result of loading a preset bundle and forwards it to an MPBundleCallback on the
 * main thread. On success, it marks the bundle as preset and sets its compare target from the
 * request. If the request's compareVersion is newer than the bundle, it reports 17806 instead. A
 * result that is not an MPBundle also becomes 17806. On failure, type 17903 is replaced by the
 * exception captured at construction, and any other error is logged and passed through. When the
 * callback is null, the result is dropped.
 */
package com.sankuai.waimai.mach.manager_new;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.machpro.bundle.BundleRequest;
import com.sankuai.waimai.daltavo.horn.MPHornConfigManager;
import com.sankuai.waimai.machpro.util.ConvertUtils;
import com.sankuai.waimai.daltavo.util.MainThreadUtils;

public final class PresetLoadCallback implements MachBundleManager.MachBundleCallback {

    public final BundleRequest config;
    public final MachBundleManager.MPBundleCallback callback;

    public final String bundleId;
    public final String bundleName;
    public final CacheException error;

    public PresetLoadCallback(BundleRequest config, MachBundleManager.MPBundleCallback callback, String bundleId, String bundleName, CacheException error) {
        this.config = config;
        this.callback = callback;
        this.bundleId = bundleId;
        this.bundleName = bundleName;
        this.error = error;
    }

    @Override
    public final void onSuccess(@NonNull final MachBundle machBundle) {
        // All inspection and delivery happen inside this Runnable, so none of it runs on the
        // thread that reported success.
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                if (machBundle instanceof MPBundle) {
                    // The preset flag and compare target are set before the version check, so they
                    // stay on the bundle even when it is then rejected.
                    machBundle.setIsPreset(true);
                    MPBundle mpBundle = (MPBundle) machBundle;
                    mpBundle.setComparePreset(config.compareTarget.value);
                    if (callback != null) {
                        LogUtils2.logDaltavoSdk("内置bundle加载成功～～" + bundleId);
                        // An empty compareVersion skips the check. Otherwise, compareVersion "3.0"
                        // against bundle "2.9" compares as 1 and the bundle is rejected with
                        // 17806, while an equal or newer bundle is delivered.
                        if (!TextUtils.isEmpty(config.compareVersion) &&
                                ConvertUtils.compareVersions(config.compareVersion, machBundle.getBundleVersion()) == 1) {
                            callback.onFailure(new CacheException(17806));
                            return;
                        }
                        callback.onSuccess(mpBundle);
                    }
                } else {
                    LogUtils2.logDaltavoSdk("加载内置bundle异常！！！" + bundleName);
                    if (callback != null) {
                        callback.onFailure(new CacheException(17806));
                    }
                }
            }
        };
        // The posting behaviour also depends on the bundleLoadOptHornInUse flag read from
        // MPHornConfigManager's current config.
        MainThreadUtils.postOnMainThread(runnable, MPHornConfigManager.getInstance().getConfig().bundleLoadOptHornInUse);
    }

    @Override
    public final void onFailure(@NonNull final CacheException ex) {
        // Unlike onSuccess, failures always go through Mach's main handler, whatever the config
        // says.
        Mach.getMainHandler().post(new Runnable() {
            @Override
            public final void run() {
                if (callback != null) {
                    // 17903 swaps in the error given at construction; when built by
                    // FallbackLoadCallback, that is the failure that triggered the preset retry.
                    if (ex.getErrorType() == 17903) {
                        callback.onFailure(error);
                    } else {
                        LogUtils2.logDaltavoSdk("内置bundle加载失败！！！" + bundleName + ex.getErrorDesc());
                        callback.onFailure(ex);
                    }
                }
            }
        });
    }
}
