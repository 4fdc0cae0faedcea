/*
 * Collects the settings one map instance is built from: gesture switches, controls, user-location
 * display, listeners for map events and the option lists of its marker and overlay sub components.
 * Sub components add and remove their own options objects in these lists, so the lists hold the
 * same instances the components keep editing.
 */
package com.daltavo.map.map;

import com.daltavo.map.MPMapCommonOptions;
import com.daltavo.map.groundoverlay.MPMapOverlayOptions;
import com.daltavo.map.marker.MPMapMarkerOptions;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.OnCameraChangeExtraListener2;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;

import java.util.ArrayList;

public class MPMapOptions extends MPMapCommonOptions {
    public int mapType = 3;
    public int minZoom;//最小放大层级
    public int maxZoom;//最大放大层级
    public int mapStyle = 1;
    public String mapKey = "YOUR_MAP_KEY";//privateKey or publicKey
    public boolean scaleControlsEnabled = true;//是否显示比例尺控件
    public boolean compassEnabled;//显示指南针
    public boolean logoEnabled = true;//是否显示logo
    public String logoPosition;
    public String mapScalePosition;
    public boolean zoomGestureEnable = true;//缩放手势
    public boolean scrollGestureEnable = true;//滑动手势
    public boolean tiltGesturesEnabled = true;//3d手势
    public boolean rotateGesturesEnabled = true;//旋转手势
    public boolean allGesturesEnabled = true;//总手势开关
    public boolean indoorEnabled = true;//显示室内地图
    public boolean trafficEnabled;//显示交通地图
    public boolean building3dEnabled;//显示3d建筑物
    public boolean pressToShowCallout;//设置点击非marker点是否消除弹窗
    public String businessTag;
    /**
     * Null until set; when it is set, its fields hold plain values with no defaults beyond Java's.
     */
    public MPMapUserLocation userLocation;
    public LocationSource.MapLocationListener onLocationChangedListener;
    public MTMap.OnMapClickListener mapClickListener;
    public MTMap.OnMapLongClickListener mapLongClickListener;
    public MTMap.OnMapPoiClickListener mapPoiClickListener;
    public MTMap.OnMapLoadedListener mapLoadedListener;
    public OnCameraChangeExtraListener2 cameraChangeListener;

    public boolean gestureScaleByMapCenter;//是否调整为中心点缩放模式
    public MPMapPosition mapCenterPoint;//设置手势缩放时的中心点

    /**
     * Both lists start empty and are never replaced here. Callers add and remove entries by
     * object, so an object added twice appears twice.
     */
    public ArrayList<MPMapMarkerOptions> markerOptions = new ArrayList<>();
    public ArrayList<MPMapOverlayOptions> overlayOptions = new ArrayList<>();

    /**
     * A screen point held as float x and y, with no unit fixed here.
     */
    public static class MPMapPosition {
        public float x;
        public float y;
    }

    /**
     * Settings for the user-location dot and its accuracy circle. Colors are kept as strings,
     * while sizes and widths are kept as ints.
     */
    public static class MPMapUserLocation {
        public boolean enable; //是否显示用户位置圆点
        public int trackingMode;//模式
        public boolean showAccuracyCircle;
        public int zIndex;
        public String icon;
        public int iconWidth;
        public int iconHeight;
        public String accuracyCircleFillColor;
        public String accuracyCircleStrokeColor;
        public int accuracyCircleStrokeWidth;
        public boolean useSensorBearing;
    }
}
