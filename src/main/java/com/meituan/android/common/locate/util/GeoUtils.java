package com.meituan.android.common.locate.util;

import com.meituan.android.common.locate.model.Coordinate;

import java.math.RoundingMode;
import java.text.NumberFormat;

public final class GeoUtils {
    private static final double FLATTENING = 0.0033528106718309896; //扁率
    /**
     * This must stay equal to 1 - FLATTENING.
     */
    private static final double ONE_MINUS_FLATTENING = 0.996647189328169; //1 - 扁率
    /**
     * The axis is in metres, so the returned distance is in metres.
     */
    private static final double SEMI_MINOR_AXIS = 6356752.3142; //短半轴b
    private static final double SECOND_ECCENTRICITY_SQUARED = 0.006739496756586903; //第二偏心率的平方
    /**
     * getNumberInstance follows the default locale, so the decimal separator can differ between
     * devices.
     */
    private static final NumberFormat coordinateFormat = NumberFormat.getNumberInstance();


    static {
        // Rounding is to 6 digits, half-up, and trailing zeros are dropped. For example,
        // 39.1234565 gives "39.123457" and 40.0 gives "40".
        coordinateFormat.setMaximumFractionDigits(6);
        coordinateFormat.setRoundingMode(RoundingMode.HALF_UP);
    }


    /**
     * 使用 Vincenty 算法计算椭球体上两点间的（地表）最短（测地线）距离
     * compute the shortest (geodesic) distance between two points on the surface of an (oblate) ellipsoid
     * using Vincenty algorithm
     */
    public static double vincentyDistance(double sLat, double sLng, double dLat, double dLng) {
        // Inputs are in degrees and are converted to reduced latitude: tan U = (1 - f) tan(lat).
        double sLat1 = Math.atan(ONE_MINUS_FLATTENING * Math.tan(Math.PI / 180 * sLat)); // source latitude in reduced latitude
        double dLat1 = Math.atan(ONE_MINUS_FLATTENING * Math.tan(Math.PI / 180 * dLat)); // destination latitude in reduced latitude
        double cos1 = Math.cos(sLat1); // cos of reduced latitude
        double cos2 = Math.cos(dLat1); // cos of reduced latitude
        double sin1 = Math.sin(sLat1); // sin of reduced latitude
        double sin2 = Math.sin(dLat1); // sin of reduced latitude
        double cosCos = cos1 * cos2;
        double sinSin = sin1 * sin2;
        double dLng1 = Math.PI / 180 * dLng - Math.PI / 180 * sLng; // diff of longitude in radians
        double dLng0 = 0.0; // longitude difference on aux sphere
        double sinSig = 0.0, cosSig = 0.0; // sin/cos of sigma
        double sigma = 0.0, cosSqAl = 0.0, cos2Sm = 0.0, cos2SmSq = 0.0;
        double coeffA = 0.0, coeffB = 0.0, diffSig = 0.0;
        double l1, l2; // intermediate vars

        double lambda0 = dLng1;
        // There are at most 20 passes. Without convergence, the values from the last pass are
        // used.
        for(int i=0; i<20; ++i) {
            // may need to iterate
            final double coss0 = Math.cos(lambda0); // cos of dlng0 for each iteration
            final double sins0 = Math.sin(lambda0); // sin of dlng0 for each iteration
            l1 = cos2 * sins0;
            l2 = cos1 * sin2 - sin1 * cos2 * coss0;
            sinSig = Math.sqrt(l1 * l1 + l2 * l2);
            cosSig = sinSin + cosCos * coss0;
            sigma = Math.atan2(sinSig, cosSig);
            // Coincident points give sinSig 0. This branch avoids dividing by zero, and sigma 0
            // then yields distance 0.
            double sinAl = sinSig == 0 ? 0 : cosCos * sins0 / sinSig;
            cosSqAl = 1.0 - sinAl * sinAl;
            // Both points on the equator give cosSqAl 0, so cos2Sm is set to 0 rather than
            // divided.
            cos2Sm = cosSqAl == 0 ? 0 : cosSig - 2 * sinSin / cosSqAl;
            final double uSq = SECOND_ECCENTRICITY_SQUARED * cosSqAl;
            coeffA = 1.0 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)));
            coeffB = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)));
            final double cCoeff = FLATTENING / 16 * cosSqAl * (4 + FLATTENING * (4 - 3 * cosSqAl));
            cos2SmSq = cos2Sm * cos2Sm;
            diffSig = coeffB * sinSig * (cos2Sm + coeffB / 4 * (cosSig * (-1 + 2 * cos2SmSq) -
                                                                coeffB / 6 * cos2Sm * (-3 + 4 * sinSig * sinSig) * (-3 + 4 * cos2SmSq)));
            dLng0 = dLng1 + (1 - cCoeff) * FLATTENING * sinAl * (sigma + cCoeff * sinSig * (cos2Sm + cCoeff * cosSig * (-1 + 2 * cos2Sm * cos2Sm)));
            // Convergence requires a relative change below 1e-12. Equal longitudes give dLng0 0,
            // so 0/0 is NaN and never passes; all 20 passes then run with unchanged values.
            if (Math.abs((dLng0 - lambda0) / dLng0) < 1e-12) {
                //convergence condition reached
                break;
            }
            lambda0 = dLng0;
        }
        // The result is narrowed to float. For example, near 1,000,000 m it is rounded to
        // multiples of 0.0625 m.
        float distance = (float) (SEMI_MINOR_AXIS * coeffA * (sigma - diffSig));
        return distance;
    }


    public static String formatCoordinate(double latitude, double longitude) {
        return new StringBuilder(25)
            .append(coordinateFormat.format(latitude))
            .append(",")
            .append(coordinateFormat.format(longitude))
            .toString();
    }

    public static String formatCoordinate(Coordinate coordinate) {
        return formatCoordinate(coordinate.getLatitude(), coordinate.getLongitude());
    }

}
