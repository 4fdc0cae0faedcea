/*
 * Builds one GeoPoint3 from a location fix. The precise-location permission state is read from
 * LocationPermissionChecker at conversion time, not stored with the fix.
 */
package com.alvotia.internal;

import android.location.Location;

import kotlin.Pair;

/**
 * Maps a location fix and optional version info to GeoPoint3. A null version info leaves both
 * of its fields null.
 */
public final class LocationMapper2 implements Converter<Pair<? extends Location, VersionInfo2>, GeoPoint3> {
    public final LocationPermissionChecker source;

    public LocationMapper2(LocationPermissionChecker locationPermissionChecker) {
        this.source = locationPermissionChecker;
    }

    @Override // com.alvotia.internal.Converter
    public final GeoPoint3 convert(Pair<? extends Location, VersionInfo2> pair) {
        // The first element is dereferenced without a check, so a null location throws
        // NullPointerException.
        Location location = pair.getFirst();
        VersionInfo2 versionInfo = pair.getSecond();
        // Optional readings become null when the fix lacks them, and the three accuracy values
        // also need an API 26 check. The mock flag uses isMock or isFromMockProvider depending on
        // a check against level 31. Arguments must stay in GeoPoint3's constructor order, since
        // several adjacent ones are Floats that would silently swap.
        return new GeoPoint3(location.getLatitude(), location.getLongitude(), location.getAccuracy(), location.getTime(), DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 31, 0, 2) ? location.isMock() : location.isFromMockProvider(), location.hasAltitude() ? Double.valueOf(location.getAltitude()) : null, location.hasBearing() ? Float.valueOf(location.getBearing()) : null, location.hasSpeed() ? Float.valueOf(location.getSpeed()) : null, (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 26, 0, 2) && location.hasVerticalAccuracy()) ? Float.valueOf(location.getVerticalAccuracyMeters()) : null, (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 26, 0, 2) && location.hasBearingAccuracy()) ? Float.valueOf(location.getBearingAccuracyDegrees()) : null, (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 26, 0, 2) && location.hasSpeedAccuracy()) ? Float.valueOf(location.getSpeedAccuracyMetersPerSecond()) : null, location.getProvider(), this.source.hasPreciseLocation(), versionInfo != null ? versionInfo.getCode() : null, versionInfo != null ? versionInfo.getName() : null);
    }
}
