package com.meituan.android.regioninfo.serviceinterface;

import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.meituan.serviceloader.ServiceLookup;

/**
 * Finds the app's region info service (registered with the service loader as "base_region_info").
 */
public final class RegionInfoServiceLoader {

    private RegionInfoServiceLoader() {
    }

    /** Null when no region info service is registered or it cannot be made. */
    public static IRegionInfoService get() {
        ServiceLookup<IRegionInfoService> lookup = ServiceLoader.loadIterable(IRegionInfoService.class, "base_region_info");
        return lookup == null ? null : lookup.load();
    }
}
