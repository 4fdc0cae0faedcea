/*
 * Gives process-wide access to region settings read by key from a region-info service. The service
 * is looked up once when the singleton is created. Each getter returns null when no service was
 * found.
 */
package com.meituan.android.mss.utils;

import android.text.TextUtils;

import com.meituan.android.regioninfo.serviceinterface.IRegionInfoService;
import com.meituan.android.regioninfo.serviceinterface.RegionInfoServiceLoader;

public final class RegionInfoHolder {

    public static final RegionInfoHolder instance = new RegionInfoHolder();
    /**
     * Resolved once, at the same time as the static instance, and may be null.
     */
    public final IRegionInfoService regionService = RegionInfoServiceLoader.get();

    public static RegionInfoHolder getInstance() {
        return instance;
    }

    public String getRegion() {
        if (regionService == null) {
            return null;
        }
        return regionService.getRegionInfo("region");
    }

    public String getCityId() {
        if (regionService == null) {
            return null;
        }
        return regionService.getRegionInfo("cityId");
    }

    public String getAppId() {
        if (regionService == null) {
            return null;
        }
        return regionService.getRegionInfo("appId");
    }

    /**
     * Returns the default when the service gives null or an empty string. It returns null, not the
     * default, when no service is available.
     */
    public String getStringOrDefault(String key, String defaultValue) {
        if (regionService == null) {
            return null;
        }
        String ans = regionService.getRegionInfo(key);
        return TextUtils.isEmpty(ans) ? defaultValue : ans;
    }

}
