/*
 * Serves IRegionInfoService from the shared RegionInfoManager, fetching the singleton on every
 * call so a provider set later is used.
 */
package com.meituan.android.regioninfo.impl.service;

import com.meituan.android.regioninfo.impl.RegionInfoManager;
import com.meituan.android.regioninfo.serviceinterface.IRegionInfoService;

public class RegionInfoService implements IRegionInfoService {
    @Override // com.meituan.android.regioninfo.serviceinterface.IRegionInfoService
    public final String getRegionInfo(String key) {
        return RegionInfoManager.getInstance().getRegionInfo(key);
    }
}
