// Stand-in for the map SDK's camera listener that also learns which gesture moved the camera (the
// map SDK is outside this project). Plain camera events count as not from a gesture.
package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

public abstract class OnCameraChangeExtraListener2 implements MTMap.OnCameraChangeListener {
    public abstract void onCameraChange(CameraPosition cameraPosition, boolean isGesture, CameraMapGestureType type);

    public abstract void onCameraChangeFinish(CameraPosition cameraPosition, boolean isGesture,
            CameraMapGestureType type);

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        onCameraChange(cameraPosition, false, CameraMapGestureType.NONE);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        onCameraChangeFinish(cameraPosition, false, CameraMapGestureType.NONE);
    }
}
