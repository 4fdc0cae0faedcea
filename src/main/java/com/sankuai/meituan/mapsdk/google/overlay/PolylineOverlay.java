package com.sankuai.meituan.mapsdk.google.overlay;

import android.content.Context;

import com.google.android.gms.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.google.GoogleMTMap;
import com.sankuai.meituan.mapsdk.google.util.MapObjectConverter;
import com.sankuai.meituan.mapsdk.maps.interfaces.PolylineApi;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;

import java.util.List;

/**
 * Wraps a Google Maps Polyline behind the SDK's PolylineApi together with the PolylineOptions it
 * was created from. Colour, width, z-index, tag, clickability, visibility, points and dash pattern
 * are forwarded to the platform polyline, with points and patterns converted by
 * MapObjectConverter. The options are only handed back by getOptions(); no setter here writes to
 * them, so they keep their construction-time values. remove takes the polyline off the map,
 * unregisters the wrapper from the overlay keeper and clears both references, after which getters
 * return null, -1 or false.
 */
public final class PolylineOverlay implements PolylineApi {
    /**
     * Null after remove; methods that use it check it first and fall back to a sentinel or skip
     * the call.
     */
    public Polyline polyline;
    /**
     * Checked by getPoints and setPoints as well as used by remove to reach the overlay keeper.
     */
    public GoogleMTMap map;
    /**
     * Final, and never updated by the setters below.
     */
    public final PolylineOptions options;

    public PolylineOverlay(Polyline polyline, PolylineOptions options, GoogleMTMap map) {
        this.polyline = polyline;
        this.options = options;
        this.map = map;
    }

    @Override
    public int getColor() {
        if(polyline == null) {
            // -1 marks a removed polyline; as an ARGB int it equals opaque white.
            return -1;
        }
        return polyline.getColor();
    }

    @Override
    public String getId() {
        if(polyline == null) {
            return null;
        }
        return polyline.getId();
    }

    @Override
    public List<LatLng> getPoints() {
        // Point conversion additionally requires map, which remove also clears.
        if(polyline == null || map == null) {
            return null;
        }
        return MapObjectConverter.fromGoogleLatLngList(polyline.getPoints());
    }

    @Override
    public Object getTag() {
        if(polyline == null) {
            return null;
        }
        return polyline.getTag();
    }

    @Override
    public float getWidth() {
        if(polyline == null) {
            return -1;
        }
        return polyline.getWidth();
    }

    @Override
    public float getZIndex() {
        if(polyline == null) {
            return -1;
        }
        return polyline.getZIndex();
    }

    @Override
    public boolean isClickable() {
        return polyline != null && polyline.isClickable();
    }

    @Override
    public boolean isVisible() {
        // A removed polyline reports itself as not visible, as the circle and polygon do.
        return polyline != null && polyline.isVisible();
    }

    @Override
    public void remove() {
        if(polyline != null) {
            polyline.remove();
        }
        // The reference is cleared before unregistering, and map afterwards, so a repeated remove
        // call does nothing.
        polyline = null;

        if(map != null && map.getOverlayKeeper() != null) {
            map.getOverlayKeeper().removeOverlay(this);
        }

        map = null;
    }

    @Override
    public void setClickable(boolean clickable) {
        if(polyline != null) {
            polyline.setClickable(clickable);
        }
    }

    @Override
    public void setColor(int color) {
        if(polyline != null) {
            polyline.setColor(color);
        }
    }

    @Override
    public void setDashPattern(int[] value) {
        if (polyline != null) {
            // The int array is turned into Google pattern items by MapObjectConverter and set as
            // the line's pattern.
            polyline.setPattern(MapObjectConverter.createPatternItems(value));
        }
    }

    @Override
    public void setPoints(List<LatLng> points) {
        if(polyline != null && points != null && map != null) {
            // A null list is ignored, leaving the existing points in place.
            polyline.setPoints(MapObjectConverter.toGoogleLatLngList(points));
        }
    }

    @Override
    public void setTag(Object tag) {
        if(polyline != null) {
            polyline.setTag(tag);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if(polyline != null) {
            polyline.setVisible(visible);
        }
    }

    @Override
    public void setWidth(float width) {
        if(polyline != null) {
            polyline.setWidth(width);
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        if(polyline != null) {
            polyline.setZIndex(zIndex);
        }
    }

    @Override
    public PolylineOptions getOptions(Context context) {
        // Unlike the no-argument overload, this returns null, so callers needing the creation
        // options must use getOptions().
        return null;
    }

    @Override
    public PolylineOptions getOptions () {
        // Returns the construction-time options, which do not reflect later setter calls.
        return options;
    }

    @Override
    public void setOptions(PolylineOptions polylineOptions) {

    }

    @Override
    public void setColorTexture(String text) {

    }

    @Override
    public void setCustomTextureList(List<BitmapDescriptor> customTextureList) {

    }

    @Override
    public void setCustomTextureIndex(List<Integer> customTextureIndex) {

    }

    @Override
    public void setColors(int[] texIndex, int[] colors) {
    }

    @Override
    public void setEraseable(boolean eraseable) {

    }

    @Override
    public void setAvoidable(boolean avoidable) {

    }

    @Override
    public boolean isAvoidable() {
        return false;
    }

    @Override
    public void eraseTo(int index, LatLng pointXY) {

    }

    @Override
    public void eraseTo(int index, LatLng pointXY, boolean attach) {

    }

    @Override
    public void insertPoint(int index, LatLng pointXY) {

    }

    @Override
    public void setPattern(PolylineOptions.PatternItem item) {

    }

    @Override
    public PolylineOptions.PatternItem getPattern() {
        return null;
    }

    @Override
    public boolean isDottedLine() {
        return false;
    }

    @Override
    public PolylineOptions.Text getText() {
        return null;
    }

    @Override
    public void setText(PolylineOptions.Text polylineText) {

    }

    @Override
    public void setAlpha(float alpha) {

    }

    @Override
    public float getAlpha() {
        return -1;
    }

    @Override
    public void startAnimation(Animation animation, LatLng marker) {

    }
}
