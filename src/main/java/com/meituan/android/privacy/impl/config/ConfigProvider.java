/*
 * Contract for looking up a config snapshot by name, which may be null, plus settings and
 * policies.
 */
package com.meituan.android.privacy.impl.config;

import androidx.annotation.Nullable;

import com.meituan.android.privacy.interfaces.config.ConfigPolicy;

public interface ConfigProvider {
    @Nullable
    ConfigSnapshot getConfig(String name);

    ConfigReporter.ConfigSetting getSetting(String key);

    ConfigPolicy getPolicy(String name);
}
