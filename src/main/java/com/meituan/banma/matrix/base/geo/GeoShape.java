/*
 * Base for fence shapes. The Location overload converts to a GeoPoint and delegates, so a location
 * at (0, 0) or out of range throws IllegalArgumentException.
 */
package com.meituan.banma.matrix.base.geo;

import android.location.Location;

public abstract class GeoShape {
    /**
     * The 200 m accuracy cap that GeoPolygon.isInFence applies.
     */
    protected static final int ACCURACY_MAX_LIMIT = 200;

    public abstract boolean isInFence(GeoPoint point, boolean strict);

    public abstract boolean isValid();

    public boolean isInFence(Location loc, boolean strict) {
        return isInFence(new GeoPoint(loc), strict);
    }
}
