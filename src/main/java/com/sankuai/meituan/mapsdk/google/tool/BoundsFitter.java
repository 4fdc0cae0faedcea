/*
 * Holds restricting LatLngBounds and trims them in Mercator projected space so their aspect ratio
 * matches a view of the given pixel size. setBounds stores the bounds and marks the fitter
 * enabled, then fitBounds does the trimming on demand.
 */
package com.sankuai.meituan.mapsdk.google.tool;

import com.sankuai.meituan.mapsdk.mapcore.utils.MercatorProjection;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.PointD;
import com.sankuai.meituan.mapsdk.maps.model.RestrictBoundsFitMode;

public final class BoundsFitter {

    public LatLngBounds bounds;

    public float ratio = 2;

    /**
     * Becomes true on any setBounds call, null included, and nothing here sets it back to false.
     */
    public boolean enabled = false;

    public final float getRatio() {
        return ratio;
    }

    public final void setBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        enabled = true;
    }

    /**
     * Returns null when no bounds are set or either size is zero, the unchanged bounds when no
     * trim applies, and otherwise new bounds trimmed evenly about the same centre.
     */
    public final LatLngBounds fitBounds(RestrictBoundsFitMode mode, int moveWidth, int moveHigh) {
        if (bounds == null || moveWidth == 0 || moveHigh == 0) {
            return null;
        }
        MercatorProjection projection = MercatorProjection.defaultProjection;
        PointD northeast = projection.toPoint(bounds.northeast);
        PointD southwest = projection.toPoint(bounds.southwest);
        // Projected width over height, divided by view width over height; below 1 the bounds are
        // relatively taller than the view, above 1 wider. Height is southwest.y minus northeast.y,
        // so projected y grows southward.
        double boundsRatio = ((northeast.x - southwest.x) / (southwest.y - northeast.y)) / (moveWidth / (double) moveHigh);
        PointD newNorthEast = null;
        PointD newSouthWest = null;
        if (mode == RestrictBoundsFitMode.FIT_WIDTH) {
            if (boundsRatio < 1) {
                // Half the excess height, cut from both edges so the centre stays put; e.g. width
                // 100, height 200 and a 100x100 view give ratio 0.5 and remove 50 per edge,
                // leaving height 100.
                double twoAccess = ((southwest.y - northeast.y) - (northeast.x - southwest.x) * moveHigh / moveWidth) / 2;
                newNorthEast = new PointD(northeast.x, northeast.y + twoAccess);
                newSouthWest = new PointD(southwest.x, southwest.y - twoAccess);
            }
        } else if (boundsRatio > 1) {
            // Any mode other than FIT_WIDTH trims excess width instead, taking half from the east
            // edge and half from the west.
            double twoAccess = ((northeast.x - southwest.x) - (southwest.y - northeast.y) * moveWidth / moveHigh) / 2;
            newNorthEast = new PointD(northeast.x - twoAccess, northeast.y);
            newSouthWest = new PointD(southwest.x + twoAccess, southwest.y);
        }
        return newNorthEast != null
                ? new LatLngBounds(projection.toLatLng(newSouthWest), projection.toLatLng(newNorthEast))
                : bounds;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
