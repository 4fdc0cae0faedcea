/*
 * Adapts a camera listener that also receives a gesture flag and a CameraMapGestureType, so that
 * it sees positions in its own coordinate type. Each callback runs the incoming CameraPosition
 * through CoordinateTransform.convertCameraPosition with DataFlowType.OUT. It then forwards the
 * result with the gesture arguments unchanged. CoordinateTransform.wrapOnCameraChangeListener
 * creates it after an instanceof OnCameraChangeExtraListener2 check, which keeps the cast of
 * listener in both callbacks valid.
 */
package com.sankuai.meituan.mapsdk.maps.util;

import com.sankuai.meituan.mapsdk.maps.CameraMapGestureType;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.OnCameraChangeExtraListener2;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.DataFlowType;

public final class CameraChangeExtra2Wrapper extends OnCameraChangeExtraListener2 {

    /**
     * 地图提供商。
     */
    public final int mapProvider;
    /**
     * 原始坐标类型，用于不同地图坐标系之间的转换。
     */
    public final CoordinateType coordinateType;
    /**
     * OnCameraChangeListener 监听强类型容器。
     */
    public final MTMap.OnCameraChangeListener listener;

    /**
     * The listener is held as the base interface type, and mapProvider and coordinateType stay
     * fixed for the wrapper's life.
     */
    public CameraChangeExtra2Wrapper(int mapProvider, MTMap.OnCameraChangeListener listener, CoordinateType coordinateType) {
        this.mapProvider = mapProvider;
        this.coordinateType = coordinateType;
        this.listener = listener;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition, boolean isGesture, CameraMapGestureType type) {
        DataFlowType out = DataFlowType.OUT;
        cameraPosition = CoordinateTransform.convertCameraPosition(cameraPosition, this.mapProvider,
                this.coordinateType, out);
        ((OnCameraChangeExtraListener2) this.listener).onCameraChange(cameraPosition, isGesture, type);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition, boolean isGesture, CameraMapGestureType type) {
        DataFlowType out = DataFlowType.OUT;
        // The final position is converted the same way as in onCameraChange before it is
        // forwarded.
        cameraPosition = CoordinateTransform.convertCameraPosition(cameraPosition, this.mapProvider,
                this.coordinateType, out);
        ((OnCameraChangeExtraListener2) listener).onCameraChangeFinish(cameraPosition, isGesture, type);
    }
}
