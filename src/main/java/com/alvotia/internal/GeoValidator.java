package com.alvotia.internal;

public final class GeoValidator {
    public static final boolean isValidCoordinate(GeoPoint3 deviceMetrics, EventFilters filters) {
        double latitude = deviceMetrics.accuracy;

        if (latitude >= -90 && latitude <= 90) {
            double longitude = deviceMetrics.altitude;

            if (longitude >= -180 && longitude <= 180) {
                if (filters.isValidPayload.invoke(deviceMetrics).booleanValue()
                        && filters.genericValidator.invoke(deviceMetrics).booleanValue()
                        && filters.fast.invoke(deviceMetrics).booleanValue()) {
                    return true;
                }
            }
        }
        return false;
    }
}
