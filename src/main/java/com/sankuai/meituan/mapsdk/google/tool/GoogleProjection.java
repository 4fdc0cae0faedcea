/*
 * Adapts the SDK MapProjection interface onto a GoogleMap's own Projection, converting LatLng and
 * VisibleRegion objects through MapObjectConverter. Single-point screen conversion and the visible
 * region are delegated. The batch conversions return empty arrays, and the metre, OpenGL and
 * camera-fitting methods return null. After destroy, the map reference is dropped and every
 * delegating method returns null.
 */
package com.sankuai.meituan.mapsdk.google.tool;

import android.graphics.Point;
import android.graphics.PointF;

import com.google.android.gms.maps.GoogleMap;
import com.sankuai.meituan.mapsdk.google.util.MapObjectConverter;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapProjection;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.PointD;
import com.sankuai.meituan.mapsdk.maps.model.VisibleRegion;

/**
 * 造轮子，GoogleMap.Projection实现接口MapProjection
 */
public final class GoogleProjection implements MapProjection {

    public GoogleMap map;

    /**
     * Checked by each delegating method before it touches map, which is null once destroy has run.
     */
    public boolean destroyed = false;

    public GoogleProjection(GoogleMap map) {
        this.map = map;
    }

    @Override
    public final LatLng[] fromScreenLocations(Point[] points, CameraPosition cameraPosition, float[] distance) {
        //GoogleMap的Projection实现并没有这个方法，所以并没实现，但是不能返回null
        return new LatLng[0];
    }

    /**
     * Afterwards fromScreenLocation, getVisibleRegion and toScreenLocation return null instead of
     * dereferencing the cleared map.
     */
    public final void destroy() {
        map = null;
        destroyed = true;
    }

    @Override
    public final CameraPosition cameraCenterZoomForLatLngBounds(float width, float height, LatLngBounds latLngBounds, int[] ints, double v) {
        // Always null, so callers must handle a missing camera position from this projection.
        return null;
    }

    @Override
    public final LatLng fromProjectedMeters(PointD pointD) {
        return null;
    }

    @Override
    public final PointF toOpenGLLocation(LatLng latLng) {
        return null;
    }

    @Override
    public final PointD toProjectedMetersForLatLng(LatLng latLng) {
        return null;
    }

    @Override
    public final Point[] toScreenLocations(LatLng[] latLngs, CameraPosition cameraPosition, float[] distance) {
        //GoogleMap的Projection实现并没有这个方法，所以并没实现，但是不能返回null
        return new Point[0];
    }

    @Override
    public final LatLng fromScreenLocation(Point point) {
        if (!destroyed && point != null) {
            // getProjection is fetched on each call, so the conversion follows the camera as it is
            // at that moment.
            com.google.android.gms.maps.model.LatLng googleLatLng = map.getProjection().fromScreenLocation(point);
            return MapObjectConverter.fromGoogleLatLng(googleLatLng);
        }
        return null;
    }

    @Override
    public final VisibleRegion getVisibleRegion() {
        if (!destroyed) {
            com.google.android.gms.maps.model.VisibleRegion googleVisibleRegion = map.getProjection().getVisibleRegion();
            return MapObjectConverter.fromGoogleVisibleRegion(googleVisibleRegion);
        }
        return null;
    }

    @Override
    public final Point toScreenLocation(LatLng mapLatLng) {
        if (!destroyed && mapLatLng != null) {
            com.google.android.gms.maps.model.LatLng googleLatLng = MapObjectConverter.toGoogleLatLng(mapLatLng);
            // Google already returns an android.graphics.Point, so only the LatLng input needs
            // converting.
            return map.getProjection().toScreenLocation(googleLatLng);
        }
        return null;
    }
}
