/*
 * Bundles a paint holder and a result mapper for one canvas; release empties the mapper's fallback
 * map and then nulls both fields, so neither may be used afterwards.
 */
package com.meituan.msi.api.component.canvas;

import com.dianping.nvnetwork.FallbackResultMapper;

import java.util.HashMap;

public final class CanvasResources {
    public CanvasPaints canvasState;
    public FallbackResultMapper pending;

    public CanvasResources(CanvasView canvas) {
        canvasState = new CanvasPaints();
        pending = new FallbackResultMapper();
    }

    public final void release() {
        canvasState = null;
        ((HashMap) pending.fallback).clear();
        pending = null;
    }
}
