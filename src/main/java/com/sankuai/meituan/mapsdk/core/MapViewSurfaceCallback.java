/*
 * Adapts SurfaceHolder lifecycle callbacks to the static surface handlers on MapRenderSession,
 * passing the session stored at construction with each event.
 */
package com.sankuai.meituan.mapsdk.core;

import android.view.SurfaceHolder;

public final class MapViewSurfaceCallback implements SurfaceHolder.Callback {
    public final MapRenderSession mapView;

    public MapViewSurfaceCallback(MapRenderSession mapView) {
        this.mapView = mapView;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The pixel format is dropped here; only the holder, width and height reach the session.
        MapRenderSession.handleSurfaceChanged(mapView, holder, width, height);
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        MapRenderSession.handleSurfaceCreated(mapView, holder);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        MapRenderSession.handleSurfaceDestroyed(mapView, holder);
    }
}
