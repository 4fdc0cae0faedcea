/*
 * Converts latitude and longitude to planar spherical-Mercator points, and back again. Both x and
 * y span from 0 to the stored circumference, and a shared default instance fixes one circumference
 * value.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.PointD;

public final class MercatorProjection {
    public final double earthCircumference;

    public MercatorProjection(double earthCircumference) {
        this.earthCircumference = earthCircumference;
    }

    public static final MercatorProjection defaultProjection = new MercatorProjection(40075016.68557849);

    public final PointD toPoint(LatLng latLng) {


        if (latLng == null) {
            return null;
        }

        final double half = 0.5;
        // Longitude is mapped to the range 0 to 1: -180 gives 0, 0 gives 0.5 and 180 gives 1.
        double normalizedX = latLng.longitude / 360.0 + half;
        double sin = Math.sin(Math.toRadians(latLng.latitude));

        // Spherical Mercator: y grows southwards, scaled to [0, 1] before multiplying by the circumference
        double normalizedY = (((Math.log((sin + 1.0) / (1.0 - sin)) * half) / (-(Math.PI * 2))) + half);
        // At the equator, sin is 0 and log(1) is 0, so normalizedY is 0.5 and y is half the
        // circumference.
        return new PointD(this.earthCircumference * normalizedX, this.earthCircumference * normalizedY);
    }

    public final LatLng toLatLng(PointD pointD) {

        if (pointD == null) {
            return null;
        }

        double normalizedX = (pointD.x / this.earthCircumference) - 0.5d;
        double normalizedY = 0.5d - (pointD.y / this.earthCircumference);
        // This reverses toPoint: at y equal to half the circumference, normalizedY is 0, exp is 1,
        // atan(1)*2 is π/2, and 90 minus 90 gives latitude 0.
        double exp = Math.exp(-normalizedY * 2.0d * Math.PI);
        double atan = Math.atan(exp) * 2.0d;
        return new LatLng(90.0d - Math.toDegrees(atan), normalizedX * 360.0d);
    }
}
