package com.sankuai.meituan.location.core.locator;

/** Hears the fixes of a device locator (system GPS, network, fused), in the engine's plain form. */
public interface LocationListener {

    void onLocationChanged(double latitude, double longitude, double altitude, double accuracy, double speed,
            long time, double direction, String providerName);
}
