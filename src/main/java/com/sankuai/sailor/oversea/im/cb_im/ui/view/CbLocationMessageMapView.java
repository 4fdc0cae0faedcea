/*
 * Shows a sent location as a static map preview with one marker. Callers store the map with
 * initMap and the point with setLocation, then call refreshLocationMarker. That method removes any
 * earlier marker and, once the map is ready, adds the marker, turns off controls and gestures, and
 * centres the camera on the point at zoom 15. Nothing is drawn if initMap was not called or if
 * either coordinate is exactly zero.
 */
package com.sankuai.sailor.oversea.im.cb_im.ui.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.TextureMapView;
import com.sankuai.meituan.mapsdk.maps.UiSettings;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapReadyCallback;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.Platform;
import com.sankuai.sailor.oversea.im.DrawableIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于发送消息展示地图
 */
public class CbLocationMessageMapView extends TextureMapView {

    /**
     * Null until setLocation runs. It is read again inside the map-ready callback, so a later
     * setLocation can change what that callback draws.
     */
    public LatLng location;

    public Marker locationMarker;

    /**
     * Set once by initMap; refreshLocationMarker returns early while it is null.
     */
    public MTMap map;

    public CbLocationMessageMapView(Context context) {
        super(context);
    }

    public CbLocationMessageMapView(Context context, int gravity, Platform platform, String uuid) {
        super(context, gravity, platform, uuid);
    }

    public CbLocationMessageMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CbLocationMessageMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void initMap() {
        if (map == null) {
            map = getMap();
        }
    }

    public final void setLocation(double lat, double lng) {
        location = new LatLng(lat, lng);
    }

    /**
     * The old marker is removed before any check, so even a skipped refresh leaves no earlier
     * marker on the map.
     */
    public final void refreshLocationMarker() {
        if (locationMarker != null) {
            locationMarker.remove();
        }
        if (map == null) {
            return;
        }
        // Zero in either coordinate counts as no location: for example (0, 114.1) or (22.5, 0)
        // draws nothing.
        if (location == null || Double.compare(location.latitude, 0) == 0 || Double.compare(location.longitude, 0) == 0) {
            return;
        }
        getMapAsync((MapReadyCallback) mtMap -> {
            // Uses the cached map field rather than the callback argument.
            locationMarker = map.addMarker(new MarkerOptions()
                    //设置锚点
                    .anchor(0.5f, 0.5f)
                    //设置marker经纬度
                    .position(location)
                    //设置选中后是否浮起；true，选中(点击)后置于最上层覆盖区域显示
                    .pinToTopWhenSelected(true)
                    //设置点击后是否移至地图中心；true，点击后移至地图中心
                    .moveToCenterWhenClicked(true)
                    //设置拖拽，不允许拖拽
                    .draggable(false)
                    //设置标注显示名称
                    .title("")
                    //设置Marker标注
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), DrawableIds.im_pop_msg_locate_marker))));
            // All gestures and on-screen controls are turned off, so the preview cannot be panned,
            // zoomed, tilted or rotated.
            UiSettings uiSettings = map.getUiSettings();
            uiSettings.setScaleControlsEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setScrollGesturesEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setZoomGesturesEnabled(false);
            uiSettings.setGestureScaleByMapCenter(true);
            // The checks are repeated because the fields may have changed between the call and the
            // map becoming ready.
            if (map != null && location != null && Double.compare(location.latitude, 0) != 0 && Double.compare(location.longitude, 0) != 0) {
                LatLng center = location;
                List<LatLng> markerList;
                if (center == null) {
                    markerList = null;
                } else {
                    // Points lie 0.001 degrees north, south, east and west of the centre: for
                    // centre (22.5, 114.0) they are (22.501, 114.0), (22.499, 114.0), (22.5,
                    // 114.001) and (22.5, 113.999).
                    markerList = new ArrayList<>();

                    // 创建附近的四个位置
                    LatLng northMarker = new LatLng(center.latitude + 0.001, center.longitude);
                    LatLng southMarker = new LatLng(center.latitude - 0.001, center.longitude);
                    LatLng eastMarker = new LatLng(center.latitude, center.longitude + 0.001);
                    LatLng westMarker = new LatLng(center.latitude, center.longitude - 0.001);

                    // 添加到列表中
                    markerList.add(northMarker);
                    markerList.add(southMarker);
                    markerList.add(eastMarker);
                    markerList.add(westMarker);
                    markerList.add(center);
                }
                LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                for (LatLng position : markerList) {
                    boundsBuilder.include(position);
                }
                // The camera is moved without animation to the location at zoom 15.
                map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(center, 15.0f)));
            }
        });
    }
}
