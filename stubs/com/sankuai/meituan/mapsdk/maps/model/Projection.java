// Stand-in for the map SDK's screen projection (the map SDK is outside this project): the first commit's
// spherical Mercator projection (mapcore MercatorProjection) in 256-pixel tiles around the camera target at the
// centre of the map view.
package com.sankuai.meituan.mapsdk.maps.model;

import android.graphics.Point;

import com.sankuai.meituan.mapsdk.mapcore.utils.MercatorProjection;
import com.sankuai.meituan.mapsdk.maps.interfaces.VisibleRegion2;

public class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    public Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /** The spherical Mercator projection (mapcore) over the world's size in pixels at the camera's zoom. */
    private MercatorProjection mercator() {
        return new MercatorProjection(256 * Math.pow(2, camera.zoom));
    }

    public Point toScreenLocation(LatLng latLng) {
        MercatorProjection mercator = mercator();
        PointD point = mercator.toPoint(latLng);
        PointD center = mercator.toPoint(camera.target);
        return new Point((int) Math.round(width / 2.0 + point.x - center.x),
                (int) Math.round(height / 2.0 + point.y - center.y));
    }

    public LatLng fromScreenLocation(Point point) {
        MercatorProjection mercator = mercator();
        PointD center = mercator.toPoint(camera.target);
        return mercator.toLatLng(new PointD(center.x + point.x - width / 2.0, center.y + point.y - height / 2.0));
    }

    /** The map area the view shows: its four corners and their bounds. */
    public VisibleRegion getVisibleRegion() {
        final LatLng nearLeft = fromScreenLocation(new Point(0, height));
        final LatLng nearRight = fromScreenLocation(new Point(width, height));
        final LatLng farLeft = fromScreenLocation(new Point(0, 0));
        final LatLng farRight = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(new VisibleRegion2() {
            @Override
            public LatLng getNearLeft() {
                return nearLeft;
            }

            @Override
            public LatLng getNearRight() {
                return nearRight;
            }

            @Override
            public LatLng getFarLeft() {
                return farLeft;
            }

            @Override
            public LatLng getFarRight() {
                return farRight;
            }

            @Override
            public LatLngBounds getLatLngBounds() {
                return new LatLngBounds(nearLeft, farRight);
            }
        });
    }
}
