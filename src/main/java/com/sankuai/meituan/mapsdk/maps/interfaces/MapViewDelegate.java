/*
 * Declares a map view that mirrors Android's Activity lifecycle from onCreate to onDestroy, with
 * hooks for saving state and low memory. It delivers the map asynchronously and takes style, zoom
 * and listener settings. It also receives size, surface, visibility and touch events from the
 * hosting view.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.os.Bundle;
import android.view.MotionEvent;

public interface MapViewDelegate {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onLowMemory();

    void onSaveInstanceState(Bundle outState);

    void getMapAsync(MapReadyCallback callback);

    void setCustomMapStylePath(String path);

    void setZoomMode(ZoomMode zoomMode);

    void setOnReusedMapFirstRenderFinishListener(FirstRenderFinishListener firstRenderFinishListener);

    void setOnDrawFrameCostListener(DrawFrameCostListener drawFrameCostListener);

    void setVisibility(int visibility);

    void onSizeChanged(int w, int h, int oldw, int oldh);

    void setMapCustomEnable(boolean enable);

    void onSurfaceChanged(Object surfaceView, int width, int height);

    /**
     * Returns whether the event was consumed, as in Android's dispatchTouchEvent.
     */
    boolean dispatchTouchEvent(MotionEvent event);

}
