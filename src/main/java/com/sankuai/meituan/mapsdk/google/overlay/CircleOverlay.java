/*
 * Wraps a Google Maps Circle behind the SDK's circle overlay interface, forwarding each getter and
 * setter to the wrapped circle and converting centres between the SDK's LatLng and Google's
 * through MapObjectConverter. remove clears both the circle and map references and unregisters
 * this wrapper from the map's overlay keeper. After that, getters fall back to null, -1 or false
 * and setters skip the platform call.
 */
package com.sankuai.meituan.mapsdk.google.overlay;

import com.google.android.gms.maps.model.Circle;
import com.sankuai.meituan.mapsdk.google.GoogleMTMap;
import com.sankuai.meituan.mapsdk.google.util.MapObjectConverter;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public final class CircleOverlay implements com.sankuai.meituan.mapsdk.maps.interfaces.CircleOverlay {
    /**
     * Null once remove has run; each method that touches the platform circle checks it first.
     */
    public Circle circle;
    /**
     * Supplies the overlay keeper used on removal, and must also be non-null for getCenter and
     * setCenter.
     */
    public GoogleMTMap map;

    public CircleOverlay(Circle circle, GoogleMTMap map) {
        this.circle = circle;
        this.map = map;
    }

    @Override
    public LatLng getCenter() {
        if(circle == null || map == null) {
            return null;
        }
        return MapObjectConverter.fromGoogleLatLng(circle.getCenter());
    }

    @Override
    public int getFillColor() {
        // For a removed circle this returns -1, which as an ARGB colour int is the same value as
        // opaque white (0xFFFFFFFF).
        if(circle == null) {
            return -1;
        }
        return circle.getFillColor();
    }

    @Override
    public String getId() {
        if(circle == null) {
            return null;
        }
        return circle.getId();
    }

    @Override
    public double getRadius() {
        if(circle == null) {
            // -1 lies outside the non-negative range of a radius in metres, so it marks a removed
            // circle.
            return -1;
        }
        return circle.getRadius();
    }

    @Override
    public int getStrokeColor() {
        if(circle == null) {
            return -1;
        }
        return circle.getStrokeColor();
    }

    @Override
    public float getStrokeWidth() {
        if(circle == null) {
            return -1;
        }
        return circle.getStrokeWidth();
    }

    @Override
    public float getZIndex() {
        if(circle == null) {
            return -1;
        }
        return circle.getZIndex();
    }

    @Override
    public boolean contains(LatLng latLng) {
        return false;
    }

    @Override
    public boolean isMask() {
        return false;
    }

    @Override
    public boolean isVisible() {
        return circle != null && circle.isVisible();
    }

    @Override
    public void remove() {
        // The platform circle is taken off the map before the reference is dropped, so later calls
        // hit the null guards.
        if(circle != null) {
            circle.remove();
        }
        circle = null;

        // A second remove call finds map already null and skips unregistering, so repeated removal
        // does nothing more.
        if(map != null && map.getOverlayKeeper() != null) {
            map.getOverlayKeeper().removeOverlay(this);
        }
        map = null;
    }

    @Override
    public void setCenter(LatLng latLng) {
        if(circle == null || map == null) {
            return;
        }
        circle.setCenter(MapObjectConverter.toGoogleLatLng(latLng));
    }

    @Override
    public void setFillColor(int color) {
        if(circle != null) {
            circle.setFillColor(color);
        }
    }

    @Override
    public void setRadius(double radius) {
        if(circle != null) {
            circle.setRadius(radius);
        }
    }

    @Override
    public void setStrokeColor(int color) {
        if(circle != null) {
            circle.setStrokeColor(color);
        }
    }

    @Override
    public void setStrokeWidth(float width) {
        if(circle != null) {
            circle.setStrokeWidth(width);
        }
    }

    @Override
    public void setMask(boolean mask) {

    }

    @Override
    public void setVisible(boolean visible) {
        if(circle != null) {
            circle.setVisible(visible);
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        if(circle != null) {
            circle.setZIndex(zIndex);
        }
    }
}
