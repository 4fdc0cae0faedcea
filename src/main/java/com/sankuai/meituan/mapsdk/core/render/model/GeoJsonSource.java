/*
 * Feature group backed by a GeoJSON source in the MapRenderer. onStateChanged creates and
 * registers the source and reports whether a non-zero layer id is held. prepareLayer removes and
 * destroys the source. setThreadMode passes a mode to the renderer for that id without changing
 * the threadMode field, which stays RenderThread.
 */
package com.sankuai.meituan.mapsdk.core.render.model;

import com.sankuai.meituan.mapsdk.core.render.MapRenderer;
import com.sankuai.meituan.mapsdk.maps.model.TileCacheType;
import com.sankuai.sailor.infra.middleware.upgrade.CommonUtils2;

public final class GeoJsonSource extends RenderFeatureGroup {
    public final ThreadType threadMode;
    public final boolean useWorkerThread;

    public GeoJsonSource(MapRenderer renderer, boolean isDedicatedRothread) {
        this(renderer, null, isDedicatedRothread);
    }

    public GeoJsonSource(MapRenderer renderer, String id, boolean isDedicatedRothread) {
        super(renderer, id);
        this.threadMode = ThreadType.RenderThread;
        this.useWorkerThread = isDedicatedRothread;
    }

    @Override
    public final boolean onStateChanged(boolean enabled) {
        final MapRenderer o = renderer;
        // Creation only runs while layerId is still zero, so repeated calls reuse the source
        // already made instead of creating another.
        if (o != null && !CommonUtils2.isNonZero(layerId)) {
            layerId = o.createGeoJsonSource(id, useWorkerThread, threadMode);
            o.addGeoJsonSource(layerId);

            // A source created while disabled gets the NoCache tile cache ratio, keyed by id
            // rather than layerId.
            if (!enabled) {
                o.setTileCacheRatio(id, TileCacheType.NoCache.value());
            }
        }
        return CommonUtils2.isNonZero(layerId);
    }

    @Override
    public final void prepareLayer() {
        final MapRenderer o = renderer;
        if (o != null) {
            o.removeAndDestroyGeoJsonSource(layerId);
        }
    }

    public final void setThreadMode(ThreadType threadType) {
        final MapRenderer o = renderer;
        if (o != null) {
            o.setGeoJsonSourceThreadMode(layerId, threadType);
        }
    }
}
