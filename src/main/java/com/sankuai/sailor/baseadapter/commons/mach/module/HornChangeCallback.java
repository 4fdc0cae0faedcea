/*
 * Forwards each change notification for one config key, with its content and success flag, to
 * SLHornModule.putConfigJson under the key given at construction.
 */
package com.sankuai.sailor.baseadapter.commons.mach.module;

import com.meituan.android.common.horn.HornCallback;

/**
 * horn 监听
 */
public final class HornChangeCallback implements HornCallback {
    /**
     * Key this callback was registered for, passed unchanged with every change so the stored
     * content is filed under it.
     */
    public final String configKey;

    public HornChangeCallback(String configKey) {
        this.configKey = configKey;
    }

    @Override
    public final void onChanged(boolean isSuccess, String content) {
        SLHornModule.putConfigJson(configKey, content, isSuccess);
    }
}
