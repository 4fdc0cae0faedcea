/*
 * Implements MapViewDelegate on top of a Google MapView. Lifecycle calls, touch events and
 * visibility are forwarded to the MapView, several of them timed and logged, while map-ready
 * callbacks and UI settings go through the paired GoogleMTMap. Several delegate methods have empty
 * bodies and take their arguments without effect. After onDestroy the GoogleMTMap reference is
 * dropped, so later map-ready registrations do nothing and UI settings lookups return null.
 */
package com.sankuai.meituan.mapsdk.google;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.google.android.gms.maps.MapView;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;
import com.sankuai.meituan.mapsdk.maps.UiSettings;
import com.sankuai.meituan.mapsdk.maps.interfaces.DrawFrameCostListener;
import com.sankuai.meituan.mapsdk.maps.interfaces.FirstRenderFinishListener;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapReadyCallback;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapViewDelegate;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;

public class GoogleMapView implements MapViewDelegate {

    /**
     * Guards onDestroy so the MapView is destroyed and logged at most once.
     */
    private boolean isDestroyed = false;

    private final MapView mapView;
    private GoogleMTMap googleMTMap;


    public GoogleMapView(MapView mapView, GoogleMTMap googleMTMap) {
        this.mapView = mapView;
        this.googleMTMap = googleMTMap;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returns false when there is no MapView, reporting the event as unconsumed.
        if (mapView != null) {
            return mapView.dispatchTouchEvent(ev);
        }
        return false;
    }

    public Context getContext() {
        if (mapView != null) {
            return mapView.getContext();
        }
        return null;
    }


    /**
     * Size getters return 0 without a MapView, otherwise the MapView's laid-out size.
     */
    public int getHeight() {
        if (mapView != null) {
            return mapView.getHeight();
        }
        return 0;
    }

    @Override
    public void getMapAsync(MapReadyCallback callback) {
        // The callback goes to GoogleMTMap rather than to MapView.getMapAsync, and is dropped once
        // onDestroy has cleared googleMTMap.
        if (googleMTMap != null) {
            googleMTMap.setOnGoogleMapReadyListener(callback);
        }
    }

    /**
     * Zoom mode has no effect in this implementation.
     */
    @Override
    public void setZoomMode(ZoomMode zoomMode) {

    }

    public ViewParent getParent() {
        if (mapView != null) {
            return mapView.getParent();
        }
        return null;
    }

    public UiSettings getUiSettings() {
        // Null after onDestroy or when no GoogleMTMap was supplied.
        return googleMTMap == null ? null : googleMTMap.getUiSettings();
    }

    public int getWidth() {
        if (mapView != null) {
            return mapView.getWidth();
        }
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (mapView != null) {
            long start = System.currentTimeMillis();
            // Timing covers the MapView call alone and is logged through MapLog.
            mapView.onCreate(savedInstanceState);
            MapLog.logToCenter("GoogleMapSDK - GoogleMapView onCreate cost time: " + (System.currentTimeMillis() - start));
        }
    }

    @Override
    public void onDestroy() {
        if (mapView != null && !isDestroyed) {
            long start = System.currentTimeMillis();
            mapView.onDestroy();
            MapLog.logToCenter("GoogleMapSDK - GoogleMapView onDestroy cost time: " + (System.currentTimeMillis() - start));
            // Releasing the map wrapper here is what makes getUiSettings and getMapAsync inert
            // afterwards.
            googleMTMap = null;
            isDestroyed = true;
        }
    }

    @Override
    public void onLowMemory() {
        // Low-memory and save-state calls are forwarded without timing.
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    /**
     * Frame cost, size change, surface change, custom style and reused-map render listeners are
     * all ignored by this delegate.
     */
    @Override
    public void setOnDrawFrameCostListener(DrawFrameCostListener listener) {

    }

    @Override
    public void onPause() {
        if (mapView != null) {
            long start = System.currentTimeMillis();
            mapView.onPause();
            MapLog.logToCenter("GoogleMapSDK - GoogleMapView onPause cost time: " + (System.currentTimeMillis() - start));
        }
    }

    @Override
    public void onResume() {
        if (mapView != null) {
            long start = System.currentTimeMillis();
            mapView.onResume();
            MapLog.logToCenter("GoogleMapSDK - GoogleMapView onResume cost time: " + (System.currentTimeMillis() - start));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

    }

    @Override
    public void onStart() {
        if (mapView != null) {
            long start = System.currentTimeMillis();
            mapView.onStart();
            MapLog.logToCenter("GoogleMapSDK - GoogleMapView onStart cost time: " + (System.currentTimeMillis() - start));
        }
    }

    @Override
    public void onStop() {
        if (mapView != null) {
            long start = System.currentTimeMillis();
            mapView.onStop();
            MapLog.logToCenter("GoogleMapSDK - GoogleMapView onStop cost time: " + (System.currentTimeMillis() - start));
        }
    }

    @Override
    public void onSurfaceChanged(Object virtualDisplay, int visibility, int reason) {

    }

    /**
     * onTouchEvent and dispatchTouchEvent both forward to the MapView; the caller picks which path
     * the event takes.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (mapView != null) {
            return mapView.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public void setCustomMapStylePath(String path) {

    }

    @Override
    public void setMapCustomEnable(boolean enabled) {

    }

    @Override
    public void setOnReusedMapFirstRenderFinishListener(FirstRenderFinishListener firstRenderFinishListener) {

    }

    /**
     * Visibility goes straight to the wrapped MapView.
     */
    @Override
    public void setVisibility(int visibility) {
        if (mapView != null) {
            mapView.setVisibility(visibility);
        }
    }
}
