/*
 * Holds a latitude, longitude and altitude as doubles, with value equality over all three. The
 * shorter constructors chain down to the three-argument one, so any value not given defaults to 0.
 * equals and hashCode both work from the exact double values, so equal objects always share a hash
 * code.
 */
package com.meituan.android.common.locate.model;

/**
 * Geographical location based on latitude, longitude and altitude.
 */
public class LatLngAlt implements Cloneable {
    private double lat;
    private double lng;
    private double alt;

    public LatLngAlt() {
        this(0., 0.);
    }

    public LatLngAlt(double lat, double lng) {
        this(lat, lng, 0.);
    }

    public LatLngAlt(double lat, double lng, double alt) {
        this.lat = lat;
        this.lng = lng;
        this.alt = alt;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /**
     * This is a shallow copy through Object.clone. Every field is a primitive double, so the copy
     * shares nothing with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LatLngAlt latLngAlt = (LatLngAlt) o;
        // Double.compare is used rather than ==, so NaN equals NaN and 0.0 differs from -0.0,
        // which matches the bit patterns hashCode uses.
        return Double.compare(latLngAlt.lat, lat) == 0 &&
                Double.compare(latLngAlt.lng, lng) == 0 &&
                Double.compare(latLngAlt.alt, alt) == 0;
    }

    @Override
    public int hashCode() {
        long temp;
        int result;
        temp = Double.doubleToLongBits(lat);
        // Each 64-bit pattern is folded into an int by XORing its high and low halves, then
        // combined with the usual multiply-by-31 step.
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(lng);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(alt);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "LatLngAlt [lat=" + lat + ", lng=" + lng + ", alt=" + alt + "]";
    }
}
