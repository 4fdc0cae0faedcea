// Stand-in for the map SDK's kinds of camera-moving gestures (the map SDK is outside this project).
package com.sankuai.meituan.mapsdk.maps;

public enum CameraMapGestureType {
    NONE, MOVE, ZOOM, ROTATE, TILT
}
