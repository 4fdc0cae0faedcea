// Stand-in for the map renderer's camera queries (the renderer is outside this project): what the first commit's
// camera updates (core/camera) ask of it. The stand-in map (MTMap) answers them.
package com.sankuai.meituan.mapsdk.core.render;

import android.graphics.Point;
import android.graphics.PointF;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

public interface MapRenderer {
    CameraPosition getCameraPosition();

    int getMapWidth();

    int getMapHeight();

    /**
     * The camera that shows the bounds inside the map less the padding (left, top, right, bottom, in pixels);
     * the last argument is true for the padding kinds of bounds update and false for the pixel-area kind.
     */
    CameraPosition cameraForLatLngBounds(LatLngBounds bounds, int[] padding, boolean paddingUpdate);

    Point getScreenCoordinateByLatLng(LatLng latLng);

    LatLng getLatLngByScreenCoordinate(PointF point);

    LatLng getCenter();

    double getBearing();

    double getPitch();

    double getZoom();
}
