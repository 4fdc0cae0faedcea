/*
 * Feature group backed by a renderer image source placed on four LatLng corners. onStateChanged
 * creates and registers the source and reports whether a non-zero layer id came back. setCorners
 * and setImage update the source by that id, and prepareLayer removes and destroys it.
 */
package com.sankuai.meituan.mapsdk.core.render.model;

import android.graphics.Bitmap;

import com.sankuai.meituan.mapsdk.core.render.MapRenderer;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.sailor.infra.middleware.upgrade.CommonUtils2;

public final class ImageSource extends RenderFeatureGroup {
    public final LatLng[] corners;

    public ImageSource(MapRenderer renderer) {
        super(renderer, null);
        // Corners start at (0,0) and are what creation uses; setCorners sends new corners to the
        // renderer without writing them into this array.
        corners = new LatLng[]{new LatLng(0.0, 0.0), new LatLng(0.0, 0.0), new LatLng(0.0, 0.0), new LatLng(0.0, 0.0)};
    }

    @Override
    public final boolean onStateChanged(boolean enabled) {
        if (renderer != null) {
            layerId = renderer.createImageSource(id, corners);
            renderer.addImageSource(layerId);
        }
        return CommonUtils2.isNonZero(layerId);
    }

    public final void setCorners(LatLng[] latLngArr) {
        if (renderer != null) {
            renderer.setCoordinateToImageSource(layerId, latLngArr);
        }
    }

    @Override
    public final void prepareLayer() {
        if (renderer != null) {
            renderer.removeAndDestroyImageSource(layerId);
        }
    }

    public final void setImage(Bitmap bitmap) {
        if (renderer != null) {
            renderer.setImageToImageSource(layerId, bitmap);
        }
    }
}
