/*
 * Adapts the Google Maps SDK to the MapContainer interface. getInnerMapView must run first: it
 * initializes the SDK once, builds a MapView from the stored MapViewOptions, and creates the
 * GoogleMTMap and GoogleMapView wrappers that getMap and getMapView return. Before that call both
 * getters return null. The remaining getters report fixed values or the tracking flag given at
 * construction.
 */
package com.sankuai.meituan.mapsdk.google;

import android.content.Context;
import android.view.View;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.google.util.MapObjectConverter;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;
import com.sankuai.meituan.mapsdk.maps.AbsMTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapContainer;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapViewDelegate;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;

/**
 * 谷歌地图API适配处理
 */
public class GoogleMapAdapter implements MapContainer {
    private final boolean apiTracking;
    private final MapViewOptions mapViewOptions;
    private GoogleMTMap googleMTMap;
    private MapViewDelegate googleMapViewWrapper;
    private final String mapKey;

    public GoogleMapAdapter(boolean apiTracking, MapViewOptions mapViewOptions, String mapKey) {
        this.apiTracking = apiTracking;
        // A null options argument is replaced by default MapViewOptions, so getInnerMapView can
        // read it without null checks.
        this.mapViewOptions = mapViewOptions == null ? new MapViewOptions() : mapViewOptions;
        this.mapKey = mapKey;
    }

    @Override
    public View getInnerMapView(Context context) {
        long start = System.currentTimeMillis();
        // Initialization runs once per process; later calls return at once from
        // GoogleMapInitializer.
        GoogleMapInitializer.init(context, mapKey);
        MapLog.logToCenter("GoogleMapSDK - getInnerMapView initGoogleMapSDK cost time: " + (System.currentTimeMillis() - start));
        start =System.currentTimeMillis();

        GoogleMapOptions googleMapOptions = new GoogleMapOptions();
        // Built-in zoom buttons, toolbar and compass are turned off, while scrolling stays active
        // during rotate or zoom gestures.
        googleMapOptions.zoomControlsEnabled(false)
                .mapToolbarEnabled(false)
                .compassEnabled(false)
                .scrollGesturesEnabledDuringRotateOrZoom(true);
        CameraPosition cameraPosition = MapObjectConverter.toGoogleCameraPosition(mapViewOptions.getRealCameraPosition());
        // The camera is set only when the converter yields one; otherwise no starting camera is
        // put into the options.
        if (cameraPosition != null) {
            googleMapOptions.camera(cameraPosition);
        }
        MapViewOptions.MapColorScheme mapColorScheme = mapViewOptions.getMapColorScheme();
        // A missing scheme falls back to LIGHT, which maps to 0 just like the default branch.
        if (mapColorScheme == null) {
            mapColorScheme = MapViewOptions.MapColorScheme.LIGHT;
        }
        // 0: light, 1: dark, 2: follow system
        switch (mapColorScheme) {
            case LIGHT:
                googleMapOptions.mapColorScheme(0);
                break;
            case DARK:
                googleMapOptions.mapColorScheme(1);
                break;
            case FOLLOW_SYSTEM:
                googleMapOptions.mapColorScheme(2);
                break;
            default:
                googleMapOptions.mapColorScheme(0);
                break;
        }
        MapView googleMapView = new MapView(context, googleMapOptions);

        MapLog.logToCenter("GoogleMapSDK - getInnerMapView createGoogleMapView cost time: " + (System.currentTimeMillis() - start));

        // Each call replaces both wrappers, so earlier results of getMap and getMapView still
        // refer to the previous MapView.
        googleMTMap = new GoogleMTMap(googleMapView, mapViewOptions);
        googleMapViewWrapper = new GoogleMapView(googleMapView, googleMTMap);
        return googleMapView;
    }

    @Override
    public AbsMTMap getMap() {
        return googleMTMap;
    }

    @Override
    public MapViewDelegate getMapView() {
        return googleMapViewWrapper;
    }

    @Override
    public boolean isApiTracking() {
        return apiTracking;
    }

    @Override
    public int getCacheClearState(Context context) {
        // A constant -1 is reported regardless of the context.
        return -1;
    }

    @Override
    public int getMapType() {
        return 8;
    }
}
