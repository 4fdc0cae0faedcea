package com.sankuai.meituan.mapsdk.google.overlay;

import com.google.android.gms.maps.model.TileOverlay;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.WeightedLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a Google TileOverlay that draws a heat map, alongside the HeatOverlayOptions it was built
 * from. Id, visibility and z-index are read from and written to the tile overlay, while points and
 * radius come from the stored options. remove clears only the tile overlay, so the options stay
 * readable afterwards.
 */
public final class HeatOverlay2 implements com.sankuai.meituan.mapsdk.maps.interfaces.HeatOverlay2 {
    public TileOverlay tileOverlay;
    public final HeatOverlayOptions options;

    public HeatOverlay2(TileOverlay tileOverlay, HeatOverlayOptions options) {
        this.options = options;
        this.tileOverlay = tileOverlay;
    }

    @Override
    public String getId() {
        if (tileOverlay != null) {
            return tileOverlay.getId();
        }
        return null;
    }


    @Override
    public List<LatLng> getPoints() {
        if (options == null) {
            return null;
        }

        // Weighted data takes precedence: its positions are copied into a new list and the weights
        // dropped, so two weighted points yield a two-element LatLng list; otherwise the
        // unweighted list from the options is returned as is.
        if (options.getRealWeightedData() != null) {
            List<WeightedLatLng> data = options.getRealWeightedData();
            ArrayList<LatLng> datas = new ArrayList<LatLng>();
            for (int i = 0; i < data.size(); i++) {
                datas.add(data.get(i).latLng);
            }
            return datas;

        }

        return options.getRealData();
    }

    @Override
    public int getRadius() {
        // Reads straight from options without a null check, so options must be non-null here.
        return options.getRadius();
    }

    @Override
    public float getZIndex() {
        if (tileOverlay != null) {
            return tileOverlay.getZIndex();
        }
        return -1;
    }

    @Override
    public boolean isVisible() {
        if (tileOverlay != null) {
            return tileOverlay.isVisible();
        }
        return false;
    }

    @Override
    public void remove() {
        if (tileOverlay != null) {
            tileOverlay.remove();
        }
        // Dropping the reference sends later tile-backed calls to their null branches.
        tileOverlay = null;
    }

    @Override
    public void setVisible(boolean visible) {
        if (tileOverlay != null) {
            tileOverlay.setVisible(visible);
        }

    }

    @Override
    public void setZIndex(float i) {
        if (tileOverlay != null) {
            tileOverlay.setZIndex(i);
        }

    }

    @Override
    public void updateHeatOverlay(HeatOverlayOptions options) {
    }
}
