package com.sankuai.meituan.mapsdk.provider;

/**
 * Told by the compass provider when the region data the map services use (region, city, regeo
 * url) changes; null when there is none.
 */
public interface CompassCallback {
    void onCompassDataChanged(CompassBase.CompassData data);
}
