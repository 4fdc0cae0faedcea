package com.sankuai.meituan.mapsdk.google.overlay;

import com.google.android.gms.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.google.GoogleMTMap;
import com.sankuai.meituan.mapsdk.google.util.MapObjectConverter;
import com.sankuai.meituan.mapsdk.maps.interfaces.PolygonApi;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

/**
 * Wraps a Google Maps Polygon behind the SDK's PolygonApi, forwarding style, tag, clickability and
 * visibility calls to the platform polygon and converting point lists through MapObjectConverter.
 * remove takes the polygon off the map, unregisters the wrapper from the map's overlay keeper and
 * clears both references. Afterwards getters return null, -1 or false and setters do nothing.
 */
public final class PolygonOverlay implements PolygonApi {
    /**
     * Null after remove; each method that uses the polygon checks it first.
     */
    public Polygon polygon;
    /**
     * Needed for removal and also checked by getPoints and setPoints, which return early when it
     * is null.
     */
    public GoogleMTMap map;

    public PolygonOverlay(Polygon polygon, GoogleMTMap map) {
        this.polygon = polygon;
        this.map = map;
    }

    @Override
    public boolean contains(LatLng latLng) {
        return false;
    }

    @Override
    public int getFillColor() {
        if(polygon == null) {
            // For a removed polygon this returns -1, the same int as opaque white in ARGB.
            return -1;
        }
        return polygon.getFillColor();
    }

    @Override
    public BitmapDescriptor getFillTexture() {
        return null;
    }

    @Override
    public String getId() {
        if(polygon == null) {
            return null;
        }
        return polygon.getId();
    }

    @Override
    public List<LatLng> getPoints() {
        if(polygon == null || map == null) {
            return null;
        }
        // Converts the platform's Google LatLng list into SDK LatLngs.
        return MapObjectConverter.fromGoogleLatLngList(polygon.getPoints());
    }

    @Override
    public int getStrokeColor() {
        if(polygon == null) {
            return -1;
        }
        return polygon.getStrokeColor();
    }

    @Override
    public float getStrokeWidth() {
        if(polygon == null) {
            return -1;
        }
        return polygon.getStrokeWidth();
    }

    @Override
    public Object getTag() {
        if(polygon == null) {
            return null;
        }
        // The tag is stored only on the platform polygon, so it cannot be read back after remove.
        return polygon.getTag();
    }

    @Override
    public float getZIndex() {
        if(polygon == null) {
            return -1;
        }
        return polygon.getZIndex();
    }

    @Override
    public boolean isClickable() {
        return polygon != null && polygon.isClickable();
    }

    @Override
    public boolean isVisible() {
        // A removed polygon reports itself as not visible.
        return polygon != null && polygon.isVisible();
    }

    @Override
    public void remove() {
        if(polygon != null) {
            polygon.remove();
        }
        // The reference is cleared before unregistering, and map afterwards, so a second remove
        // call skips both steps.
        polygon = null;

        if(map != null && map.getOverlayKeeper() != null) {
            map.getOverlayKeeper().removeOverlay(this);
        }
        map = null;
    }

    @Override
    public void setClickable(boolean clickable) {
        if(polygon != null) {
            polygon.setClickable(clickable);
        }
    }

    @Override
    public void setFillColor(int color) {
        if(polygon != null) {
            polygon.setFillColor(color);
        }
    }

    @Override
    public void setFillTexture(BitmapDescriptor textureId) {

    }

    @Override
    public void setPoints(List<LatLng> points) {
        // A null point list is ignored, leaving the existing outline in place.
        if(polygon != null && points != null && map !=null) {
            polygon.setPoints(MapObjectConverter.toGoogleLatLngList(points));
        }
    }

    @Override
    public void setStrokeColor(int color) {
        if(polygon != null) {
            polygon.setStrokeColor(color);
        }
    }

    @Override
    public void setStrokeWidth(float width) {
        if(polygon != null) {
            polygon.setStrokeWidth(width);
        }
    }

    @Override
    public void setTag(Object tag) {
        if(polygon != null) {
            polygon.setTag(tag);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if(polygon != null) {
            polygon.setVisible(visible);
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        if(polygon != null) {
            polygon.setZIndex(zIndex);
        }
    }

}
