// Stand-in for the map SDK's screen projection (the map SDK is outside this project): a plain Web
// Mercator projection (256-pixel tiles) around the camera target at the centre of the map view.
package com.sankuai.meituan.mapsdk.maps.model;

import android.graphics.Point;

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

    private double worldSize() {
        return 256 * Math.pow(2, camera.zoom);
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng latLng) {
        double size = worldSize();
        double dx = (latLng.longitude - camera.target.longitude) / 360 * size;
        double dy = (mercatorY(latLng.latitude) - mercatorY(camera.target.latitude)) * size;
        return new Point((int) Math.round(width / 2.0 + dx), (int) Math.round(height / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize();
        double longitude = camera.target.longitude + (point.x - width / 2.0) / size * 360;
        double y = mercatorY(camera.target.latitude) + (point.y - height / 2.0) / size;
        double latitude = 90 - 360 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)) / Math.PI;
        return new LatLng(latitude, longitude);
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
