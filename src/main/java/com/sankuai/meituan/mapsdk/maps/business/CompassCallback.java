package com.sankuai.meituan.mapsdk.maps.business;

/**
 * Told by CompassListener of the device heading, in degrees in [0, 360), and of changes of the
 * sensor's accuracy.
 */
public interface CompassCallback {
    void onCompassChanged(float degree);

    void onCompassAccuracyChange(int accuracy);
}
