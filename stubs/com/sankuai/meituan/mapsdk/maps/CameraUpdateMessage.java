// Stand-in for the map SDK's camera move description (the map SDK is outside this project): what
// kind of move, and its values.
package com.sankuai.meituan.mapsdk.maps;

import android.graphics.Point;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

public class CameraUpdateMessage {
    public enum CameraUpdateType {
        NEW_LATLNG, NEW_LATLNG_ZOOM, NEW_CAMERA_POSITION, NEW_CAMERA_POSITION_WITH_PADDING, NEW_LATLNG_BOUNDS,
        NEW_LATLNG_BOUNDS_RECT, NEW_LATLNG_BOUNDS_WITH_PIXEL, ZOOM_TO, ZOOM_BY, ZOOM_IN, ZOOM_OUT, SCROLL_BY, CHANGE_TILT
    }

    public CameraUpdateType type;
    public LatLng latLng;
    public LatLngBounds latLngBounds;
    public CameraPosition cameraPosition;
    public float zoom;
    public float zoomAmount;
    public Point focus;
    public float xPixel;
    public float yPixel;
    public float tilt;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    public int width;
    public int height;
}
