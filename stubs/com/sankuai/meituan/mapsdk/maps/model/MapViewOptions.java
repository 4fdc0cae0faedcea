// Stand-in for the map SDK's map view settings (the map SDK is outside this project): what the
// caller asks of a new map (start camera, coordinate type, style, bounds), and the camera and
// bounds in the map's own coordinates.
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;

import java.util.Map;

public class MapViewOptions {
    private CameraPosition cameraPosition;
    private CameraPosition realCameraPosition;
    private CoordinateType coordinateType = CoordinateType.DEFAULT;
    private LatLngBounds boundsForCameraTarget;
    private LatLngBounds realBoundsForCameraTarget;
    private RestrictBoundsFitMode restrictBoundsFitMode;
    private boolean overseasMap;
    private String customMapStylePath;
    private Map<Integer, String> customMapStylePaths;
    private ZoomMode zoomMode;

    public void setCameraPosition(CameraPosition position) {
        cameraPosition = position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setRealCameraPosition(CameraPosition position) {
        realCameraPosition = position;
    }

    public CameraPosition getRealCameraPosition() {
        return realCameraPosition;
    }

    public void setCoordinateType(CoordinateType type) {
        coordinateType = type;
    }

    public CoordinateType getCoordinateType() {
        return coordinateType;
    }

    public void setBoundsForCameraTarget(LatLngBounds bounds, RestrictBoundsFitMode fitMode) {
        boundsForCameraTarget = bounds;
        restrictBoundsFitMode = fitMode;
    }

    public LatLngBounds getBoundsForCameraTarget() {
        return boundsForCameraTarget;
    }

    public void setRealBoundsForCameraTarget(LatLngBounds bounds) {
        realBoundsForCameraTarget = bounds;
    }

    public LatLngBounds getRealBoundsForCameraTarget() {
        return realBoundsForCameraTarget;
    }

    public void useOverseasMap(boolean overseas) {
        overseasMap = overseas;
    }

    public void setCustomMapStylePath(String path) {
        customMapStylePath = path;
    }

    /** One style per map type (the key), for whichever type the map view turns out to use. */
    public void setCustomMapStylePath(Map<Integer, String> pathsByMapType) {
        customMapStylePaths = pathsByMapType;
    }

    public String getCustomMapStylePath(int mapType) {
        if (customMapStylePaths != null && customMapStylePaths.containsKey(mapType)) {
            return customMapStylePaths.get(mapType);
        }
        return customMapStylePath;
    }

    public void setZoomMode(ZoomMode mode) {
        zoomMode = mode;
    }
}
