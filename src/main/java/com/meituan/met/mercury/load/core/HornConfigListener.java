/*
 * Forwards Horn configuration callbacks to a LoadController. Only callbacks flagged as new config
 * and carrying a non-empty string reach applyConfig, with false as the second argument; all others
 * are ignored.
 */
package com.meituan.met.mercury.load.core;

import android.text.TextUtils;

import com.meituan.android.common.horn.HornCallback;

/**
 * Horn配置变更监听器
 */
public final class HornConfigListener implements HornCallback {

    public final LoadController controller;

    public HornConfigListener(final LoadController controller) {
        this.controller = controller;
    }

    @Override
    public final void onChanged(final boolean isNewConfig, final String config) {
        if (isNewConfig && !TextUtils.isEmpty(config)) {
            controller.applyConfig(config, false);
        }
    }
}
