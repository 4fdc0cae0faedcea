/*
 * Overlay drawn with two layer and source pairs: the inherited layer and source, plus renderModel
 * fed by its own source, shadowModel. Visibility and z-order are applied to both layers, and
 * remove tears down the second pair before the base class removes the first.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import com.dianping.codelog.Utils.CodelogUtils;
import com.sankuai.meituan.mapsdk.core.MapOptions;
import com.sankuai.meituan.mapsdk.core.render.model.GeoJsonSource;
import com.sankuai.meituan.mapsdk.core.render.model.RenderLayer;

public abstract class RenderedOverlay extends Overlay {
    public RenderLayer renderModel;
    public GeoJsonSource shadowModel;

    public RenderedOverlay(OverlayContext overlayContext) {
        super(overlayContext);
    }

    @Override
    public final void createRenderObjects() {
        OverlayContext context = this.overlayContext;
        MapOptions options = context.getMapOptions();
        // A source that is already set is kept, so only the layer and the feature are rebuilt
        // around it.
        if(this.source == null) {
            this.source = new GeoJsonSource(context.getRenderContext(), true);
        }

        this.layer = options.createLayer(null, this.source);
        this.layer.setInteractive(false);
        this.feature = this.source.createFeature();
        this.feature.setProperty("id", this.layer.getId());
        this.shadowModel = new GeoJsonSource(context.getRenderContext(), true);
        this.renderModel = options.createLayer(null, this.shadowModel);
    }

    @Override
    public void remove() {
        String layerId;
        if(this.isRemoved()) {
            return;
        }

        // renderModel's id is also unregistered from the overlay context before both references
        // are nulled, and only then does the base removal run.
        MapOptions options = this.mapOptions;
        options.removeLayer(this.renderModel);
        layerId = this.renderModel.getId();
        this.overlayContext.removeLayerId(layerId);
        this.renderModel = null;
        options.removeSource(this.shadowModel);
        this.shadowModel = null;
        super.remove();
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // After removal renderModel is null, hence this check after the base call.
        if(this.isRemoved()) {
            return;
        }

        this.renderModel.setVisible(visible);
    }

    @Override
    public void setZIndex(float zIndex) {
        // zIndex is stored even after removal; both layers get the same order and layerOrder so
        // they stay stacked together.
        this.zIndex = zIndex;
        float order = CodelogUtils.offsetPositive(zIndex);
        if(this.isRemoved()) {
            return;
        }

        this.layer.setZOrder(order, this.layerOrder);
        this.renderModel.setZOrder(order, this.layerOrder);
    }
}
