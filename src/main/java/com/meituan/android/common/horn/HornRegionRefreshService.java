/*
 * Contract for registering a config key with its IParams source for refreshing.
 */
package com.meituan.android.common.horn;

public interface HornRegionRefreshService {
    void addToRegionRefresh(String config, IParams paramsAdapter);
}
