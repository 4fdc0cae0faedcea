// Stand-in for the map SDK's camera listener that also learns whether a gesture moved the camera
// (the map SDK is outside this project). Plain camera events count as not from a gesture.
package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

public abstract class OnCameraChangeExtraListener implements MTMap.OnCameraChangeListener {
    public abstract void onCameraChange(CameraPosition cameraPosition, boolean isGesture);

    public abstract void onCameraChangeFinish(CameraPosition cameraPosition, boolean isGesture);

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        onCameraChange(cameraPosition, false);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        onCameraChangeFinish(cameraPosition, false);
    }
}
