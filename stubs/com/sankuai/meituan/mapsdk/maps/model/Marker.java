// Stand-in for the map SDK's drawn marker (the map SDK is outside this project): the marker's
// state as the map keeps it; removing it takes it off its map.
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.IdentifiableOverlay;

public class Marker implements IdentifiableOverlay {
    private final MTMap map;
    private final String id;
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private float rotateAngle;
    private float zIndex;
    private boolean visible;
    private boolean clickable = true;
    private boolean draggable;
    private boolean select;
    private boolean infoWindowShown;
    private String title;
    private Object tag;
    private int mapProvider = -1;
    private CoordinateType coordinateType;

    public Marker(MTMap map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
        position = options.getPosition();
        icon = options.getIcon();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        rotateAngle = options.getRotateAngle();
        zIndex = options.getZIndex();
        visible = options.isVisible();
        draggable = options.isDraggable();
        title = options.getTitle();
    }

    @Override
    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor descriptor) {
        icon = descriptor;
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float angle) {
        rotateAngle = angle;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float index) {
        zIndex = index;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean show) {
        visible = show;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean click) {
        clickable = click;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean drag) {
        draggable = drag;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean selected) {
        select = selected;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public String getTitle() {
        return title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object object) {
        tag = object;
    }

    /** The map source whose coordinates the caller's listener works in; the first value wins. */
    public void setMapProvider(int provider) {
        if (mapProvider == -1) {
            mapProvider = provider;
        }
    }

    public void setCoordinateType(CoordinateType type) {
        if (coordinateType == null) {
            coordinateType = type;
        }
    }

    public void remove() {
        map.removeMarker(this);
    }
}
