/*
 * Checks coordinate ranges and measures the distance between two latitude/longitude points, either
 * with a flat approximation or with the haversine formula.
 */
package com.meituan.banma.matrix.utils;

public class LocationUtil {
    private static final String TAG = "LocationUtil";

    public static boolean locationValidate(double lat, double lng) {
        // Bounds are inclusive, so ±90 and ±180 pass; NaN makes every comparison false and is
        // accepted.
        if (lat < -90.0d || lat > 90.0d || lng < -180.0d || lng > 180.0d) {
            return false;
        }
        return true;
    }

    public static double getDistanceBetweenSimple(double tLat, double tLng, double sLat, double sLng) {
        // Treats the span as flat, scaling the longitude gap by the cosine of the mean latitude.
        // For example, two points 0.001° of latitude apart on one meridian give dy ≈ 111.12 and a
        // distance of about 111.12.
        double dx = Math.cos(Math.toRadians((tLat + sLat) / 2.0d)) * (Math.toRadians(tLng - sLng) * 6367000.0d);
        double dy = Math.toRadians(tLat - sLat) * 6367000.0d;
        return Math.sqrt(dy * dy + dx * dx);
    }

    // Haversine distance in meters, rounded to four decimal places
    public static double getDistanceBetween(double aLat, double aLng, double bLat, double bLng) {
        // Uses radius 6378137 instead of the 6367000 in getDistanceBetweenSimple, so the two
        // methods give slightly different results for the same points.
        double x = (aLat * 3.141592653589793d) / 180.0d;
        double y = (bLat * 3.141592653589793d) / 180.0d;
        double latSin = Math.pow(Math.sin((x - y) / 2.0d), 2.0d);
        double cosProduct = Math.cos(y) * Math.cos(x);
        double lngSin = Math.pow(Math.sin((aLng - bLng) * 3.141592653589793d / 180.0d / 2.0d), 2.0d);
        return Math.round(Math.asin(Math.sqrt(lngSin * cosProduct + latSin)) * 2.0d * 6378137.0d * 10000.0d) / 10000.0d;
    }
}
