/*
 * Listens for router request completion and reports success or failure to SkyeyeCore under the
 * module name given at construction.
 */
package com.meituan.passport.oversea.monitor.module;

import androidx.annotation.NonNull;

import com.sankuai.meituan.skyeye.library.core.SkyeyeCore;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriRequest;

/**
 * 上报路由跳转的结果。
 */
public final class RouterNavigateCallback implements OnCompleteListener {
    /**
     * Serves as the SkyeyeCore module for both events, so each creator's navigation results are
     * grouped under its own name.
     */
    public final String moduleName;

    public RouterNavigateCallback(String moduleName) {
        this.moduleName = moduleName;
    }

    @Override
    public final void onSuccess(@NonNull UriRequest result) {
        SkyeyeCore.reportSimple(moduleName, "passport_router_navigateTo_success", null);
    }

    @Override
    public final void onError(@NonNull UriRequest result, int errorType) {
        // Every error type reports the same failed key with no parameters.
        SkyeyeCore.reportSimple(moduleName, "passport_router_navigateTo_failed", null);
    }
}
