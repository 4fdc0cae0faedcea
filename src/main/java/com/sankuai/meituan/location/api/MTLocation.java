package com.sankuai.meituan.location.api;

import com.sankuai.meituan.location.core.InnerMTLocation;

/**
 * The location handed to MTLocationListener: a view of the engine's or the old SDK's location,
 * empty when there is none.
 */
public class MTLocation {
    public enum LocationStatus {
        SUCCESS(0), EXCEPTION(1);

        private final int value;

        LocationStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static LocationStatus valueOf(int value) {
            return value == 0 ? SUCCESS : EXCEPTION;
        }
    }

    public enum CoordinateType {
        WGS84(0), GCJ02(1);

        private final int value;

        CoordinateType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static CoordinateType valueOf(int value) {
            return value == 1 ? GCJ02 : WGS84;
        }
    }

    public enum IndoorType {
        UNKNOWN(0), INDOOR(1), OUTDOOR(2);

        private final int value;

        IndoorType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static IndoorType valueOf(int value) {
            return value == 1 ? INDOOR : value == 2 ? OUTDOOR : UNKNOWN;
        }
    }

    private final InnerMTLocation location;

    public MTLocation(InnerMTLocation location) {
        this.location = location;
    }

    /** The fix time in milliseconds, 0 when there is no location. */
    public long getTimestamp() {
        return location == null ? 0L : location.getTimestamp();
    }

    @Override
    public String toString() {
        return "MTLocation{" + location + "}";
    }
}
