package com.meituan.android.common.locate;

/**
 * Process-wide switches of the locate SDK. With skipCoordinateConversion set, locations keep
 * their raw WGS-84 coordinates and coordinate type 0 (CoordinateConverter2.applyCoordinate).
 */
public class LocateConfig {
    public static volatile boolean skipCoordinateConversion;
}
