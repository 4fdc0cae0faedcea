package com.meituan.banma.matrix.base.geo;

import android.location.Location;

public abstract class GeoShape {
    /**
     * Same value as the 200 m accuracy cap written as a literal in GeoPolygon.isInFence.
     */
    protected static final int ACCURACY_MAX_LIMIT = 200;

    public abstract boolean isInFence(GeoPoint geoPoint, boolean z);

    public abstract boolean isValid();

    public boolean isInFence(Location loc, boolean strict) {
        return isInFence(new GeoPoint(loc), strict);
    }
}
