/*
 * Keeps one shared manager that answers region lookups by asking a replaceable provider for a
 * value by key. Until setCompassProvider is called, getRegionInfo returns null, and a later call
 * swaps the provider for every caller.
 */
package com.meituan.android.regioninfo.impl;

import android.text.TextUtils;

import com.sankuai.sailor.infra.launcher.task.I18nCompassTask;

public final class RegionInfoManager {
    public volatile I18nCompassTask.CompassInfoListener compassProvider;
    /**
     * volatile lets the unsynchronized first null check in getInstance see a fully built instance.
     */
    public volatile static RegionInfoManager instance = null;
    public RegionInfoManager() {
    }

    public static RegionInfoManager getInstance() {
        if (instance == null) {
            synchronized (RegionInfoManager.class) {
                if (instance == null) {
                    instance = new RegionInfoManager();
                }
            }
        }
        return instance;
    }

    public final String getRegionInfo(String key){
        I18nCompassTask.CompassInfoListener compassInfoListener = this.compassProvider != null ? this.compassProvider : null;
        // An empty or null key, or a missing provider, gives null without calling the provider.
        Object obj = TextUtils.isEmpty(key) ? null : (compassInfoListener != null ? compassInfoListener.getCompassValue(key) : null);
        // A non-String value, such as a number, is reported as null rather than converted.
        if (obj == null || !(obj instanceof String)) {
            return null;
        }
        return (String) obj;
    }

    public final void setCompassProvider(I18nCompassTask.CompassInfoListener compassProvider) {
        this.compassProvider = compassProvider;
    }
}
