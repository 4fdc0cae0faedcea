/*
 * Forwards surface creation, change and destruction to MapRenderSession exactly as
 * MapViewSurfaceCallback does, and adds the Callback2 redraw hooks: the synchronous one does
 * nothing, while the async one passes the completion callback to the session's render engine and
 * logs the event.
 */
package com.sankuai.meituan.mapsdk.core;

import android.view.SurfaceHolder;

public final class MapViewSurfaceCallback2 implements SurfaceHolder.Callback2 {
    public final MapRenderSession mapView;

    public MapViewSurfaceCallback2(MapRenderSession mapView) {
        this.mapView = mapView;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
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

    @Override
    public final void surfaceRedrawNeeded(SurfaceHolder holder) {
    }

    @Override
    public final void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable drawingFinished) {
        // drawingFinished is handed to redrawAsync rather than run here.
        mapView.renderEngine.redrawAsync(drawingFinished);
        // The hex hash code identifies which holder instance raised the event in the session's
        // log.
        mapView.logSurfaceEvent("SurfaceHolder@" + Integer.toHexString(holder.hashCode()) + ".surfaceRedrawNeededAsync");
    }
}
