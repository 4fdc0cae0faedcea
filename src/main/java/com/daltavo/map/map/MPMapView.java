/*
 * Wraps one native map view and drives its life cycle. getMapView must run first: it creates a
 * TextureMapView or a MapView from the manager's global texture flag, map type and key. Until
 * then, getMap returns null and initMap, setOnMapReadyListener and disallowInterceptTouchEvent do
 * nothing. initMap builds the view options from camera, bounds, coordinate type and the manager's
 * style settings, then creates and starts the view. initMapDelegate registers a delegate in the
 * manager under the given hash, and release tears down the delegate and then the view.
 */
package com.daltavo.map.map;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.daltavo.map.MPMapManager;
import com.daltavo.map.MPMapViewDelegate;
import com.daltavo.map.util.MPMapUtil;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.meituan.mapsdk.maps.AbstractMapView;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.MapView;
import com.sankuai.meituan.mapsdk.maps.TextureMapView;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapReadyCallback;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.Platform;
import com.sankuai.meituan.mapsdk.maps.model.RestrictBoundsFitMode;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;

public class MPMapView {
    private static final String KEY_DETACHED_FROM_WINDOW = "DETACHED_FROM_WINDOW";
    private AbstractMapView mapView;
    private MPMapViewDelegate mpMapViewDelegate;

    public MTMap getMap() {
        if (mapView != null) return mapView.getMap();
        return null;
    }

    public AbstractMapView getMapView(@NonNull Context context) {
        if (MPMapManager.getInstance().isTexture) {
            // Each call builds a new view and replaces the stored one.
            mapView = new TextureMapView(context, MPMapManager.getInstance().mapType, Platform.NATIVE, MPMapManager.getInstance().mapkey);
        } else {
            mapView = new MapView(context, MPMapManager.getInstance().mapType, Platform.NATIVE, MPMapManager.getInstance().mapkey);
        }
        return mapView;
    }

    public CoordinateType getCoordinateType(int coordinateType) {
        // Only 1 selects WGS84; 0 and every other value, for example 2, fall to GCJ02.
        switch (coordinateType) {
            case 0:
            default:
                return CoordinateType.GCJ02;
            case 1:
                return CoordinateType.WGS84;
        }
    }

    public void initMap(CameraPosition cameraPosition, MachMap bounds, int restrictFitMode, int coordinateType) {

        try {
            if (mapView != null) {
                MapViewOptions mapViewOptions=new MapViewOptions();
                if (cameraPosition != null) {
                    mapViewOptions.setCameraPosition(cameraPosition);
                }
                // Passing -1 leaves the coordinate type unset on the options.
                if (coordinateType != -1)
                    mapViewOptions.setCoordinateType(getCoordinateType(coordinateType));
                if (bounds != null) {
                    LatLngBounds latLngBounds2 = MPMapUtil.getLatLngBounds2(bounds);
                    // restrictFitMode 1 fits the bounds by height; any other value, including 0,
                    // fits by width.
                    mapViewOptions.setBoundsForCameraTarget(latLngBounds2,
                            restrictFitMode == 1 ? RestrictBoundsFitMode.FIT_HEIGHT : RestrictBoundsFitMode.FIT_WIDTH);
                }
                if(MPMapManager.getInstance().styleOptions !=null){
                    String path="";
                    // styleURL gives the default path, and a non-null styleJson replaces it when
                    // the manager's map type is 8. An empty result sets no custom style.
                    if(MPMapManager.getInstance().styleOptions.get("styleURL")!=null){
                        path = MPMapManager.getInstance().styleOptions.get("styleURL").toString();
                    }
                    if(MPMapManager.getInstance().mapType==8){
                        if(MPMapManager.getInstance().styleOptions.get("styleJson")!=null){
                            path = MPMapManager.getInstance().styleOptions.get("styleJson").toString();
                        }
                    }
                    if(!TextUtils.isEmpty(path)){
                        mapViewOptions.setCustomMapStylePath(path);
                    }
                }
                mapViewOptions.useOverseasMap(true);
                mapView.setMapViewOptions(mapViewOptions);
                Bundle bundle=new Bundle();
                // The bundle passed to onCreate carries the detached flag set to false.
                bundle.putBoolean(KEY_DETACHED_FROM_WINDOW, false);
                mapView.onCreate(bundle);
                // Options are set before onCreate, and onStart follows it.
                mapView.onStart();
            }
        } catch (Exception e) {
            // Any exception is caught and logged with a fixed message, so the caller gets no
            // signal.
            LogUtils2.logDaltavoSdk("initMap error");
        }
    }

    public void setOnMapReadyListener(MapReadyCallback callback) {
        if (mapView != null) mapView.getMapAsync(callback);
    }

    public void disallowInterceptTouchEvent(boolean disallow) {
        if (mapView != null) {
            mapView.allowInterceptTouchEvent(disallow);
        }
    }

    public void release() {
        if (mpMapViewDelegate != null) {
            // The delegate is released before the view is stopped and destroyed.
            mpMapViewDelegate.releaseAll();
        }
        if (mapView != null) {
            mapView.onStop();
            mapView.onDestroy();
        }
    }

    public MPMapViewDelegate initMapDelegate(MPContext context, int hashCode) {
        // getMap is null unless getMapView ran earlier, and the delegate is then built with that
        // null map. The manager stores the delegate under hashCode, the key that sub components
        // such as the ground overlay pass to getMapDelegate.
        mpMapViewDelegate = new MPMapViewDelegate(context, getMap(), hashCode);
        MPMapManager.getInstance().initMapDelegate(hashCode, mpMapViewDelegate);
        return mpMapViewDelegate;
    }

}
