/*
 * Feeds TextureView surface events into a MapRenderSession and its render engine. Available and
 * size-changed events act only when the session's shouldHandleSurface() check passes; each then
 * stores the SurfaceTexture on the session, notifies the engine, and logs to MapLog and to the
 * session's event log. Destroy events are forwarded unconditionally.
 */
package com.sankuai.meituan.mapsdk.core;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;

public final class MapViewSurfaceTextureListener implements TextureView.SurfaceTextureListener {
    public final MapRenderSession mapView;

    public MapViewSurfaceTextureListener(MapRenderSession mapView) {
        this.mapView = mapView;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        int flags = MapRenderSession.flags;
        if (mapView.shouldHandleSurface()) {
            mapView.updateSurfaceTexture(surfaceTexture);
            // Creation is reported before the first size, so the engine receives the texture
            // before its dimensions.
            mapView.renderEngine.surfaceCreated(surfaceTexture);
            mapView.renderEngine.surfaceSizeChanged(width, height, surfaceTexture);
            MapLog.logToCenter("[MapViewImpl]: onSurfaceTextureAvailable:" + surfaceTexture + ", width:" + width + ", height:" + height);
            mapView.logSurfaceEvent("SurfaceTexture@" + Integer.toHexString(surfaceTexture.hashCode()) + ".onSurfaceTextureAvailable, width=" + width + ", height=" + height);
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // There is no shouldHandleSurface() check here, so the engine hears of the destroy even
        // when the matching available event was skipped.
        mapView.renderEngine.surfaceDestroyed(surfaceTexture);
        mapView.logSurfaceEvent("SurfaceTexture@" + Integer.toHexString(surfaceTexture.hashCode()) + ".onSurfaceTextureDestroyed");
        // Returning true tells TextureView to release the SurfaceTexture itself once this method
        // returns.
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        int flags = MapRenderSession.flags;
        if (mapView.shouldHandleSurface()) {
            // The texture is stored again on resize, so the session's reference stays current
            // before the engine resizes.
            mapView.updateSurfaceTexture(surfaceTexture);
            mapView.renderEngine.surfaceSizeChanged(width, height, surfaceTexture);
            MapLog.logToCenter("[MapViewImpl]: onSurfaceTextureSizeChanged:" + surfaceTexture + ", width:" + width + ", height:" + height);
            mapView.logSurfaceEvent("SurfaceTexture@" + Integer.toHexString(surfaceTexture.hashCode()) + ".onSurfaceTextureSizeChanged, width=" + width + ", height=" + height);
        }
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
