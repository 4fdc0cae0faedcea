// Stand-in for the map SDK's marker description (the map SDK is outside this project): what a
// caller sets for a marker, handed to the map that draws it.
package com.sankuai.meituan.mapsdk.maps.model;

public class MarkerOptions {
    private String id;
    private LatLng position;
    private LatLng realPosition;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;
    private int offsetX;
    private int offsetY;
    private float zIndex;
    private int level;
    private float rotateAngle;
    private boolean visible = true;
    private boolean draggable;
    private boolean clickable = true;
    private boolean allowOverlap = true;
    private boolean ignorePlacement = true;
    private boolean infoWindowEnable = true;
    private boolean infoWindowAlwaysShow;
    private boolean moveToCenterWhenClicked;
    private boolean pinToTopWhenSelected;
    private String title;
    private String snippet;

    public MarkerOptions id(String markerId) {
        id = markerId;
        return this;
    }

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor descriptor) {
        icon = descriptor;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions offset(int x, int y) {
        offsetX = x;
        offsetY = y;
        return this;
    }

    public MarkerOptions zIndex(float index) {
        zIndex = index;
        return this;
    }

    public MarkerOptions level(int markerLevel) {
        level = markerLevel;
        return this;
    }

    public MarkerOptions rotateAngle(float angle) {
        rotateAngle = angle;
        return this;
    }

    public MarkerOptions visible(boolean show) {
        visible = show;
        return this;
    }

    public MarkerOptions draggable(boolean drag) {
        draggable = drag;
        return this;
    }

    public MarkerOptions clickable(boolean click) {
        clickable = click;
        return this;
    }

    public MarkerOptions allowOverlap(boolean allow) {
        allowOverlap = allow;
        return this;
    }

    public MarkerOptions ignorePlacement(boolean ignore) {
        ignorePlacement = ignore;
        return this;
    }

    public MarkerOptions infoWindowEnable(boolean enable) {
        infoWindowEnable = enable;
        return this;
    }

    public MarkerOptions infoWindowAlwaysShow(boolean always) {
        infoWindowAlwaysShow = always;
        return this;
    }

    public MarkerOptions moveToCenterWhenClicked(boolean move) {
        moveToCenterWhenClicked = move;
        return this;
    }

    public MarkerOptions pinToTopWhenSelected(boolean pin) {
        pinToTopWhenSelected = pin;
        return this;
    }

    public MarkerOptions title(String text) {
        title = text;
        return this;
    }

    public MarkerOptions snippet(String text) {
        snippet = text;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    /** The position in the map's own coordinates, once converted; else the caller's. */
    public LatLng getRealPosition() {
        return realPosition != null ? realPosition : position;
    }

    public MarkerOptions realPosition(LatLng converted) {
        realPosition = converted;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getZIndex() {
        return zIndex;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** Markers start unselected; the map selects them on tap. */
    public boolean isSelect() {
        return false;
    }

    public float getAlpha() {
        return 1.0f;
    }

    public boolean isFlat() {
        return false;
    }
}
