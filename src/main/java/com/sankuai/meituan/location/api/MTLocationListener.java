package com.sankuai.meituan.location.api;

/**
 * Receives the locations a request to MTLocationManager delivers.
 */
public interface MTLocationListener {
    void onMTLocationChanged(MTLocation location);
}
