/*
 * Shifts a WGS-84 longitude/latitude pair into GCJ-02 by adding offsets built from two fixed
 * trigonometric polynomials. transformLat and transformLng produce the raw offsets, and
 * wgs84ToGcj02 scales them to degrees using the constants A and EE. All methods are static and
 * keep no state.
 */
package com.meituan.banma.matrix.utils;

public class CoordinateConverter {
    private static final double A = 6378245.0;
    private static final double EE = 0.006693421622965943;
    private static final double PI = 3.141592653589793d;

    private static double transformLat(double x, double y) {
        double ret = -100.0d + 2.0d * x + 3.0d * y + 0.2d * y * y + 0.1d * x * y;
        ret += Math.sqrt(Math.abs(x)) * 0.2d;
        ret += (Math.sin(6.0d * x * PI) * 20.0d + Math.sin(2.0d * x * PI) * 20.0d) * 2.0d / 3.0d;
        ret += (Math.sin(y * PI) * 20.0d + Math.sin(y / 3.0d * PI) * 40.0d) * 2.0d / 3.0d;
        ret += (Math.sin(y / 12.0d * PI) * 160.0d + Math.sin(y * PI / 30.0d) * 320.0d) * 2.0d / 3.0d;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0d + x + 2.0d * y + 0.1d * x * x + 0.1d * x * y;
        ret += Math.sqrt(Math.abs(x)) * 0.1d;
        ret += (Math.sin(6.0d * x * PI) * 20.0d + Math.sin(2.0d * x * PI) * 20.0d) * 2.0d / 3.0d;
        ret += (Math.sin(x * PI) * 20.0d + Math.sin(x / 3.0d * PI) * 40.0d) * 2.0d / 3.0d;
        ret += (Math.sin(x / 12.0d * PI) * 150.0d + Math.sin(x / 30.0d * PI) * 300.0d) * 2.0d / 3.0d;
        return ret;
    }

    // NaN coordinates count as outside
    private static boolean outOfChina(double wgLon, double wgLat) {
        // The box is open on every side. For example, longitude 139.7 with latitude 35.7 fails the
        // longitude < 135.05 test, so the point counts as outside.
        return !(wgLon > 73.66d) || !(wgLon < 135.05d) || !(wgLat > 3.86d) || !(wgLat < 53.55d);
    }

    // Converts WGS-84 to GCJ-02; points outside China are returned unchanged
    public static double[] wgs84ToGcj02(double longitude, double latitude) {
        if (outOfChina(longitude, latitude)) {
            return new double[]{longitude, latitude};
        }
        // Both polynomials take the point relative to longitude 105 and latitude 35, with x as the
        // longitude part and y as the latitude part.
        double dLat = transformLat(longitude - 105.0d, latitude - 35.0d);
        double dLon = transformLng(longitude - 105.0d, latitude - 35.0d);
        double radLat = (latitude / 180.0d) * PI;
        double sinLat = Math.sin(radLat);
        double magic = 1.0d - ((EE * sinLat) * sinLat);
        double sqrtMagic = Math.sqrt(magic);
        // The offsets become degrees by multiplying by 180 and dividing by a curvature term times
        // PI. The longitude divisor also carries cos(radLat), so the same dLon moves the longitude
        // further at higher latitudes.
        return new double[]{longitude + (dLon * 180.0d) / (((A / sqrtMagic) * Math.cos(radLat)) * PI), latitude + (dLat * 180.0d) / ((6335552.717000426d / (magic * sqrtMagic)) * PI)};
    }
}
