/*
 * Forwards configuration pushes that are flagged reload and non-empty to Phoenix.updateConfig, and
 * ignores other callbacks.
 */
package com.meituan.phoenix;

import android.text.TextUtils;

import com.meituan.android.common.horn.HornCallback;

public final class ConfigChangeListener implements HornCallback {
    @Override
    public final void onChanged(boolean reload, String configStr) {
        if (reload && !TextUtils.isEmpty(configStr)) {
            Phoenix.updateConfig(configStr);
        }
    }
}
