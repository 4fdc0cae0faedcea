/*
 * Adapts a camera listener that also receives an isGesture flag, so that it sees positions in its
 * own coordinate type. Both callbacks convert the incoming CameraPosition with
 * CoordinateTransform.convertCameraPosition in the OUT direction and forward it with the flag
 * unchanged. CoordinateTransform.wrapOnCameraChangeListener builds it after checking that the
 * listener is an OnCameraChangeExtraListener, which keeps the casts here valid.
 */
package com.sankuai.meituan.mapsdk.maps.util;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.OnCameraChangeExtraListener;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.DataFlowType;

public final class CameraChangeExtraWrapper extends OnCameraChangeExtraListener {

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

    public CameraChangeExtraWrapper(int mapProvider, MTMap.OnCameraChangeListener listener,
            CoordinateType coordinateType) {
        this.mapProvider = mapProvider;
        this.coordinateType = coordinateType;
        this.listener = listener;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition, boolean isGesture) {
        DataFlowType out = DataFlowType.OUT;
        // convertCameraPosition builds a new CameraPosition in which only the target is converted;
        // zoom, tilt and bearing are copied. A null position comes back as null.
        cameraPosition = CoordinateTransform.convertCameraPosition(cameraPosition, this.mapProvider,
                this.coordinateType, out);
        ((OnCameraChangeExtraListener) this.listener).onCameraChange(cameraPosition, isGesture);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition, boolean isGesture) {
        DataFlowType out = DataFlowType.OUT;
        cameraPosition = CoordinateTransform.convertCameraPosition(cameraPosition, this.mapProvider,
                this.coordinateType, out);
        ((OnCameraChangeExtraListener) listener).onCameraChangeFinish(cameraPosition, isGesture);
    }
}
