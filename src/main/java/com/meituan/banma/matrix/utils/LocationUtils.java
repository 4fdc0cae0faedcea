/*
 * Shifts a latitude/longitude pair by a position-dependent offset and measures short distances
 * between two points. wgs2gcj asks calDev for a latitude and longitude delta. calDev builds that
 * delta from the calLat and calLon series, evaluated relative to the point (latitude 35, longitude
 * 105), and then scales the series values into degrees. Points that isOutOfChina rejects get a
 * zero delta. Point is the mutable latitude/longitude holder that this path returns.
 */
package com.meituan.banma.matrix.utils;

public class LocationUtils {
    private static final double A = 6.378245E06;
    private static final double EE = 0.006693421622965943;
    private static final double PI = 3.141592653589793;

    private static Point calDev(double wgLat, double wgLon) {
        if (isOutOfChina(wgLat, wgLon)) {
            // no offset outside China
            return new Point(0.0D, 0.0D);
        } else {
            // x is the longitude minus 105 and y is the latitude minus 35. At exactly (35, 105)
            // calLat gives -100 and calLon gives 300, because every sine term and the sqrt term
            // vanish.
            double dLat = calLat(wgLon - 105.0D, wgLat - 35.0D);
            double dLon = calLon(wgLon - 105.0D, wgLat - 35.0D);
            double radLat = wgLat / 180.0D * 3.141592653589793D;
            double magic = Math.sin(radLat);
            // magic becomes 1 − EE·sin²(lat). It is 1 at the equator and shrinks toward the poles,
            // and both scalings below depend on it.
            magic = 1.0D - 0.00669342162296594323D * magic * magic;
            double sqrtMagic = Math.sqrt(magic);
            // 6335552.717000426 equals A·(1 − EE); dividing it by magic^1.5 and applying the π/180
            // factor turns the series value into a latitude delta in degrees.
            dLat = dLat * 180.0D / (6335552.717000426D / (magic * sqrtMagic) * 3.141592653589793D);
            // The longitude scale also multiplies by cos(lat), so the same series value yields a
            // larger degree delta at higher latitudes.
            dLon = dLon * 180.0D / (6378245.0D / sqrtMagic * Math.cos(radLat) * 3.141592653589793D);
            return new Point(dLat, dLon);
        }
    }

    /**
     * Series in x (longitude offset) and y (latitude offset) whose polynomial and sine terms give
     * the raw latitude shift, which calDev then scales to degrees.
     */
    private static double calLat(double x, double y) {
        double ret = -100.0D + 2.0D * x + 3.0D * y + 0.2D * y * y + 0.1D * x * y + 0.2D * Math.sqrt(Math.abs(x));
        ret += (20.0D * Math.sin(6.0D * x * 3.141592653589793D) + 20.0D * Math.sin(2.0D * x * 3.141592653589793D)) * 2.0D / 3.0D;
        ret += (20.0D * Math.sin(y * 3.141592653589793D) + 40.0D * Math.sin(y / 3.0D * 3.141592653589793D)) * 2.0D / 3.0D;
        ret += (160.0D * Math.sin(y / 12.0D * 3.141592653589793D) + 320.0D * Math.sin(y * 3.141592653589793D / 30.0D)) * 2.0D / 3.0D;
        return ret;
    }

    /**
     * Same shape as calLat, but the sine terms run on x, giving the raw longitude shift.
     */
    private static double calLon(double x, double y) {
        double ret = 300.0D + x + 2.0D * y + 0.1D * x * x + 0.1D * x * y + 0.1D * Math.sqrt(Math.abs(x));
        ret += (20.0D * Math.sin(6.0D * x * 3.141592653589793D) + 20.0D * Math.sin(2.0D * x * 3.141592653589793D)) * 2.0D / 3.0D;
        ret += (20.0D * Math.sin(x * 3.141592653589793D) + 40.0D * Math.sin(x / 3.0D * 3.141592653589793D)) * 2.0D / 3.0D;
        ret += (150.0D * Math.sin(x / 12.0D * 3.141592653589793D) + 300.0D * Math.sin(x / 30.0D * 3.141592653589793D)) * 2.0D / 3.0D;
        return ret;
    }

    /**
     * Uses a flat approximation: the longitude gap is shrunk by the cosine of the mean latitude,
     * both gaps become arc lengths on a 6367000 radius, and Pythagoras combines them. For example,
     * two equator points one degree of longitude apart give about 111125.
     */
    public static double getDistanceBetween(double lat1, double lng1, double lat2, double lng2) {
        double detaX = Math.cos(Math.toRadians((lat1 + lat2) / 2.0D)) * (Math.toRadians(lng1 - lng2) * 6367000.0D);
        double detaY = Math.toRadians(lat1 - lat2) * 6367000.0D;
        return Math.sqrt(detaY * detaY + detaX * detaX);
    }

    /**
     * Inside the rectangle the result is the input plus calDev's delta; outside it the input
     * coordinates come back unchanged in a new Point.
     */
    public static Point wgs2gcj(double lat, double lng) {
        Point dev = calDev(lat, lng);
        double latitude = lat + dev.getLatitude();
        double longtitude = lng + dev.getLongitude();
        return new Point(latitude, longtitude);
    }

    private static boolean isOutOfChina(double lat, double lon) {
        // Plain bounding rectangle: true as soon as any one coordinate falls outside its range,
        // with the boundary values themselves counted as inside.
        return lon < 72.004D || lon > 137.8347D || lat < 0.8293D || lat > 55.8271D;
    }

    public static class Point {
        private double longitude;
        private double latitude;

        /**
         * Takes latitude first and longitude second, matching how wgs2gcj builds its result.
         */
        public Point(double latitude, double longitude) {
            this.longitude = longitude;
            this.latitude = latitude;
        }

        public double getLatitude() {
            return this.latitude;
        }

        public double getLongitude() {
            return this.longitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        @Override
        public String toString() {
            // Prints longitude before latitude, the reverse of the constructor order, e.g.
            // "116.4,39.9".
            return this.longitude + "," + this.latitude;
        }
    }
}
