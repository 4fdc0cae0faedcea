/*
 * Sets up the render objects for a point overlay: a new GeoJsonSource, a layer created from it
 * through MapOptions, and a single feature in that source.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import com.sankuai.meituan.mapsdk.core.MapOptions;
import com.sankuai.meituan.mapsdk.core.interfaces.OverlayListener;
import com.sankuai.meituan.mapsdk.core.render.model.GeoJsonSource;
import com.sankuai.meituan.mapsdk.core.render.model.RenderFeatureGroup;
import com.sankuai.meituan.mapsdk.core.render.model.RenderLayer;

public abstract class PointOverlay extends Overlay implements OverlayListener {
    public PointOverlay(OverlayContext overlayContext) {
        super(overlayContext);
    }

    public PointOverlay(OverlayContext overlayContext, RenderLayer layer, RenderFeatureGroup featureGroup) {
        super(overlayContext, layer, featureGroup);
    }

    @Override
    public final void createRenderObjects() {
        OverlayContext context = this.overlayContext;
        MapOptions options = context.getMapOptions();
        // Unlike RenderedOverlay, any existing source is replaced here rather than reused.
        this.source = new GeoJsonSource(context.getRenderContext(), null, false);
        this.layer = options.createLayer(null, this.source);
        this.layer.setBooleanProperty(4002, false);
        this.feature = this.source.createFeature();
        // The feature's id property is set to the layer's id, tying the two together.
        this.feature.setProperty("id", this.layer.getId());
    }
}
