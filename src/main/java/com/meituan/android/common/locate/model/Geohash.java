package com.meituan.android.common.locate.model;

import com.meituan.banma.matrix.model.geohashfence.GeoHashHelper;

/** A point's geohash: 8 base-32 characters (40 bits, longitude and latitude bits interleaved). */
public final class Geohash {

    private static final int CHARS = 8;
    private final String hash;

    private Geohash(String hash) {
        this.hash = hash;
    }

    public static Geohash from(double latitude, double longitude) {
        // A geohash's first characters are the shorter geohash of the same point.
        return new Geohash(GeoHashHelper.encode(latitude, longitude).substring(0, CHARS));
    }

    public String toBase32String() {
        return hash;
    }
}
