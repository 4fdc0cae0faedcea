/*
 * Wraps a plain MTMap.OnCameraChangeListener so that the positions it receives are converted from
 * the map provider's coordinates into coordinateType. Each callback converts through
 * CoordinateTransform.convertCameraPosition with DataFlowType.OUT and then calls the same-named
 * method on the wrapped listener. It is what wrapOnCameraChangeListener returns when the listener
 * is neither of the extra listener types.
 */
package com.sankuai.meituan.mapsdk.maps.util;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.DataFlowType;

public final class CameraChangeListenerWrapper implements MTMap.OnCameraChangeListener {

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


    public CameraChangeListenerWrapper(int mapProvider, MTMap.OnCameraChangeListener listener, CoordinateType coordinateType) {
        this.mapProvider = mapProvider;
        this.coordinateType = coordinateType;
        this.listener = listener;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        DataFlowType out = DataFlowType.OUT;
        cameraPosition = CoordinateTransform.convertCameraPosition(cameraPosition, this.mapProvider,
                this.coordinateType, out);
        // A null position stays null through the conversion and is forwarded as it is.
        this.listener.onCameraChange(cameraPosition);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        DataFlowType out = DataFlowType.OUT;
        cameraPosition = CoordinateTransform.convertCameraPosition(cameraPosition, this.mapProvider,
                this.coordinateType, out);
        this.listener.onCameraChangeFinish(cameraPosition);
    }
}
