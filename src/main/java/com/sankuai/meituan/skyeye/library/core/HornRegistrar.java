/*
 * Subscribes a config listener to Horn under the current product name.
 */
package com.sankuai.meituan.skyeye.library.core;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

public final class HornRegistrar {
    public volatile boolean registered = false;
    public final RuleConfig.ConfigListener listener;

    public HornRegistrar(RuleConfig.ConfigListener listener) {
        this.listener = listener;
    }

    public final void register() {
        HornCallback callback = new HornConfigListener(this);

        // The volatile flag limits Horn.register to the first register() call on this instance.
        // Horn.accessCache below runs on every call, each time with a fresh callback.
        if (!registered) {
            registered = true;
            Horn.register(SkyeyeCore.getProductName(), callback);
        }

        Horn.accessCache(SkyeyeCore.getProductName(), callback);
    }
}
