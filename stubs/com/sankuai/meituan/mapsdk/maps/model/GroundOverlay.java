// Stand-in for the map SDK's drawn ground overlay (the map SDK is outside this project).
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.IdentifiableOverlay;

public class GroundOverlay implements IdentifiableOverlay {
    private final String id;
    private final GroundOverlayOptions options;
    private final Runnable onRemove;

    public GroundOverlay(String id, GroundOverlayOptions options, Runnable onRemove) {
        this.id = id;
        this.options = options;
        this.onRemove = onRemove;
    }

    @Override
    public String getId() {
        return id;
    }

    public LatLngBounds getBounds() {
        return options.getBounds();
    }

    public void remove() {
        onRemove.run();
    }
}
