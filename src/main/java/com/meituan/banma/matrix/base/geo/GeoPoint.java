/*
 * A latitude/longitude pair with an optional accuracy radius, checked when it is built so that an
 * out-of-range point cannot exist. The fields have no setters, so a point keeps the values it was
 * built with. Equality and hashing use only the two coordinates. getX and getY expose longitude
 * and latitude as planar axes for GeoPolygon's geometry.
 */
package com.meituan.banma.matrix.base.geo;

import android.location.Location;

import java.util.Objects;

public class GeoPoint {
    private double accuracy;
    private double latitude;
    private double longitude;

    public GeoPoint(double lat, double lon) throws IllegalArgumentException {
        this(lat, lon, 0.0d);
    }

    /**
     * Fields are assigned first because isValid reads them; e.g. (91, 10) or (0, 0) throws
     * IllegalArgumentException.
     */
    public GeoPoint(double lat, double lon, double accuracy) throws IllegalArgumentException {
        this.latitude = lat;
        this.longitude = lon;
        this.accuracy = accuracy;
        if (!isValid()) {
            throw new IllegalArgumentException("illegal latitude or longitude");
        }
    }

    /**
     * The float accuracy of the Location is widened to double.
     */
    public GeoPoint(Location location) {
        this(location.getLatitude(), location.getLongitude(), (double) location.getAccuracy());
    }

    /**
     * Accuracy is ignored, so two fixes at the same coordinates with different accuracy are equal,
     * matching hashCode.
     */
    public boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GeoPoint)) {
            return false;
        }
        if (!(getLatitude() == ((GeoPoint) obj).getLatitude() && getLongitude() == ((GeoPoint) obj).getLongitude())) {
            z = false;
        }
        return z;
    }

    public double getAccuracy() {
        return this.accuracy;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public final double getX() {
        return this.longitude;
    }

    public final double getY() {
        return this.latitude;
    }

    public int hashCode() {
        return Objects.hash(new Object[]{Double.valueOf(this.latitude), Double.valueOf(this.longitude)});
    }

    public final boolean isValid() {
        return locCorrect(this.latitude, this.longitude);
    }

    /**
     * Bounds are inclusive: (90, 180) passes and (90.1, 0) fails. The exact origin (0, 0) is
     * rejected even though it is in range.
     */
    public static boolean locCorrect(double lat, double lon) {
        if (lon == 0.0d && lat == 0.0d) {
            return false;
        }
        return !(lon > 180.0d) && !(lat > 90.0d) && !(lon < -180.0d) && !(lat < -90.0d);
    }
}
