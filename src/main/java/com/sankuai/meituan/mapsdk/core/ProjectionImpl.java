package com.sankuai.meituan.mapsdk.core;

import android.graphics.Point;
import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.meituan.mapsdk.maps.interfaces.MapProjection;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.PointD;
import com.sankuai.meituan.mapsdk.maps.model.VisibleRegion;

/**
 * Converts between screen, geographic, projected and GL coordinates. Every call checks map
 * availability first and returns null, empty or zero values when the map is unavailable.
 */
public final class ProjectionImpl implements MapProjection {

    public final MapController mapImpl;

    public ProjectionImpl(@NonNull MapController mapView) {
        mapImpl = mapView;
    }

    /**
     * Return the instance of {@link VisibleRegion}
     * that represents the area that is currently visible in the map view.
     */
    @Override
    public VisibleRegion getVisibleRegion() {
        if (mapImpl.isUnavailable("getVisibleRegion")) {
            return null;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int width = mapImpl.getMapCore().getWidth();
        int height = mapImpl.getMapCore().getHeight();
        // The screen origin is the top-left corner. The corners go top-left, top-right,
        // bottom-right, bottom-left, and the bounds builder takes all four, so a rotated or tilted
        // view is fully covered.
        LatLng latLng1 = fromScreenLocation(new Point(0, 0));
        LatLng latLng2 = fromScreenLocation(new Point(width, 0));
        LatLng latLng3 = fromScreenLocation(new Point(width, height));
        LatLng latLng4 = fromScreenLocation(new Point(0, height));
        builder.include(latLng1).include(latLng2).include(latLng3).include(latLng4);
        // Constructor argument order here is top-left, top-right, bottom-left, bottom-right.
        VisibleRegionImpl visibleRegionPro = new VisibleRegionImpl(latLng1, latLng2, latLng4, latLng3,
                builder.build());
        VisibleRegion visibleRegion = new VisibleRegion(visibleRegionPro);

        return visibleRegion;
    }

    /**
     * Return latlng for screen location.
     */
    @Override
    public LatLng fromScreenLocation(Point point) {
        if ((point != null)&&(!mapImpl.isUnavailable("fromScreenLocation"))) {
            PointF pointF = new PointF(point.x, point.y);
            return mapImpl.getMapCore().getLatLngByScreenCoordinate(pointF);
        }
        return null;
    }

    /**
     * Returns an array of LatLngs for the given array of screen positions.
     * You can then use the given LatLngs to do further operations.
     * When there is something wrong with the given {@code screenLocations},
     * the function will return an empty array.
     *
     * @param screenLocations   The screen locations.
     * @return  The geographic locations.
     */
    @Override
    public LatLng[] fromScreenLocations(Point[] screenLocations, CameraPosition cameraPosition, float[] relativeRect) {
        if (screenLocations!=null&&(!mapImpl.isUnavailable("fromScreenLocations"))) {
            // Each Point is copied to a float PointF, because the core works in float screen
            // coordinates. A null element throws.
            PointF[] PointFs = new PointF[screenLocations.length];
            for (int i = 0;i < screenLocations.length;i++){
                PointFs[i] = new PointF(screenLocations[i].x,screenLocations[i].y);
            }
            return mapImpl.getMapCore().fromScreenLocations(PointFs,cameraPosition,relativeRect);
        }
        return new LatLng[0];
    }

    /**
     * Return screen location for latlng.
     */
    @Override
    public Point toScreenLocation(LatLng latlng) {
        if ((latlng != null)&&(!mapImpl.isUnavailable("toScreenLocation"))) {
            return mapImpl.getMapCore().getScreenCoordinateByLatLng(latlng);
        }
        return null;
    }

    /**
     * Returns an array of screen positions for a given array of LatLng.
     * You can then use the given screen positions to do further operations.
     * When there is something wrong with the given {@code geoCoordinates},
     * the function will return an empty array.
     *
     * @param geoCoordinates  The geographic locations.
     * @return    The screen locations.
     */
    @Override
    public Point[] toScreenLocations(final LatLng[] geoCoordinates, CameraPosition cameraPosition, float[] relativeRect) {
        if ((geoCoordinates != null)&&(!mapImpl.isUnavailable("toScreenLocations"))) {
            return mapImpl.getMapCore().toScreenLocations(geoCoordinates,cameraPosition,relativeRect);
        }
        return new Point[0];
    }

    /**
     * Projected Coordinate to LatLng.
     */
    @Nullable
    @Override
    public LatLng fromProjectedMeters(PointD coord) {
        if ((coord != null)&&(!mapImpl.isUnavailable("fromProjectedMeters"))) {
            // Flips the y axis by subtracting from this constant. toProjectedMetersForLatLng
            // applies the same flip, so the two round-trip. Example: input y = 0 becomes the
            // constant itself.
            PointD flippedCoord = new PointD(coord.x, 20037508.342789244 - coord.y);
            try {
                return mapImpl.getMapCore().projectedToLatLng(flippedCoord);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * LatLng to Projected Coordinate.
     */
    @Override
    public PointD toProjectedMetersForLatLng(LatLng latLng) {
        if (mapImpl.isUnavailable("toProjectedMetersForLatLng")) {
            // When the map is unavailable this returns the origin instead of null.
            return new PointD(0.0, 0.0);
        }
        PointD point = mapImpl.getMapCore().latLngToProjected(latLng);
        // Mirrors the flip in fromProjectedMeters.
        return new PointD(point.x, 20037508.342789244 - point.y);
    }

    public double getProjectedMetersPerPixel(double latitude) {
        if (mapImpl.isUnavailable("getProjectedMetersPerPixel")) {
            return 0.0;
        }
        double k = mapImpl.getMapCore().getProjectedMetersPerPixel(latitude);
        return k;
    }

    @Override
    public PointF toOpenGLLocation(LatLng latLng) {
        if (mapImpl.isUnavailable("toOpenGLLocation")) {
            return new PointF(0.0f, 0.0f);
        }
        PointD pointD = mapImpl.getMapCore().latLngToProjected(latLng);
        // The projected y is negated for GL space.
        PointF point = new PointF((float) pointD.x, (float) (-pointD.y));
        // Reads the camera under its lock so the eye position cannot change between the null
        // checks and the subtraction. Without a camera or a two-element eye position, the point
        // stays unshifted.
        synchronized (mapImpl.getCameraLock()) {
            if (mapImpl.getCameraController() != null) {
                if ((mapImpl.getCameraController().getCamera() != null)
                        && (mapImpl.getCameraController().getCamera().eyePosition != null)
                        && (mapImpl.getCameraController().getCamera().eyePosition.length >= 2)) {
                    // This makes the point relative to the camera eye. Example: projected (100,
                    // 50) with eye (40, -20) gives (60, -30).
                    point.x -= mapImpl.getCameraController().getCamera().eyePosition[0];
                    point.y -= mapImpl.getCameraController().getCamera().eyePosition[1];
                }
            }
        }
        return point;
    }

    public double getMetersPerPixelAtLatitude(double latitude, double zoomLevel) {
        if (mapImpl.isUnavailable("getMetersPerPixelAtLatitude")) {
            return 0.0;
        }
        return mapImpl.getMapCore().getMetersPerPixelAtLatitude(latitude, zoomLevel);
    }

    @Nullable
    @Override
    public CameraPosition cameraCenterZoomForLatLngBounds(float px, float py, LatLngBounds latLngBounds, int padding[], double offset) {
        // Unlike the other methods, this does not check availability first.
        return mapImpl.getMapCore().cameraCenterZoomForLatLngBounds(px, py, latLngBounds, padding, offset);
    }
}
