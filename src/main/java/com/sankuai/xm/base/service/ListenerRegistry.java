/*
 * Looks up config values by key and adds or removes update listeners. CommonServiceRegistry binds
 * HornConfigManager to it.
 */
package com.sankuai.xm.base.service;

import com.sankuai.xm.base.util.LocalConfigUpdateListener;

public interface ListenerRegistry {
    void addListener(LocalConfigUpdateListener configUpdateListener);

    String getConfigValue(String key);

    void removeListener(LocalConfigUpdateListener configUpdateListener);
}
