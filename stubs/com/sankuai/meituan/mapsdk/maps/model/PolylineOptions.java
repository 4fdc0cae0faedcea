// Stand-in for the map SDK's polyline description (the map SDK is outside this project): points,
// width, colour, layer and the line pattern (solid, multi-colour, dotted).
package com.sankuai.meituan.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    /** How the line is drawn. */
    public abstract static class PatternItem {
    }

    /** One colour, with an optional border and arrows along the line. */
    public static class SingleColorPattern extends PatternItem {
        int color;
        int borderColor;
        int borderWidth;
        int arrowSpacing;
        BitmapDescriptor arrowTexture;

        public SingleColorPattern color(int value) {
            color = value;
            return this;
        }

        public SingleColorPattern borderColor(int value) {
            borderColor = value;
            return this;
        }

        public SingleColorPattern borderWidth(int value) {
            borderWidth = value;
            return this;
        }

        public SingleColorPattern arrowSpacing(int value) {
            arrowSpacing = value;
            return this;
        }

        public SingleColorPattern arrowTexture(BitmapDescriptor texture) {
            arrowTexture = texture;
            return this;
        }
    }

    /** colors[i] from point index indexes[i] on, with an optional border and arrows. */
    public static class MultiColorPattern extends PatternItem {
        int[] colors;
        int[] indexes;
        int borderWidth;
        int arrowSpacing;
        BitmapDescriptor arrowTexture;

        public MultiColorPattern colors(int[] colorValues, int[] startIndexes) {
            colors = colorValues;
            indexes = startIndexes;
            return this;
        }

        public MultiColorPattern borderWidth(int value) {
            borderWidth = value;
            return this;
        }

        public MultiColorPattern arrowSpacing(int value) {
            arrowSpacing = value;
            return this;
        }

        public MultiColorPattern arrowTexture(BitmapDescriptor texture) {
            arrowTexture = texture;
            return this;
        }
    }

    /** Dots of a texture, spacing pixels apart. */
    public static class DotLinePattern extends PatternItem {
        int spacing;
        BitmapDescriptor texture;

        public DotLinePattern spacing(int value) {
            spacing = value;
            return this;
        }

        public DotLinePattern texture(BitmapDescriptor descriptor) {
            texture = descriptor;
            return this;
        }
    }

    /** Dots of one colour. */
    public static class DotColorLinePattern extends PatternItem {
        int color;

        public DotColorLinePattern color(int value) {
            color = value;
            return this;
        }
    }

    private final List<LatLng> points = new ArrayList<>();
    private List<LatLng> realPoints;
    private float width = 10f;
    private int color = 0xFF000000;
    private float zIndex;
    private int level;
    private boolean clickable = true;
    private boolean visible = true;
    private PatternItem pattern;

    public PolylineOptions addAll(Iterable<LatLng> latLngs) {
        for (LatLng latLng : latLngs) {
            points.add(latLng);
        }
        return this;
    }

    public PolylineOptions width(float pixels) {
        width = pixels;
        return this;
    }

    public PolylineOptions color(int value) {
        color = value;
        return this;
    }

    public PolylineOptions zIndex(float index) {
        zIndex = index;
        return this;
    }

    public PolylineOptions level(int displayLevel) {
        level = displayLevel;
        return this;
    }

    public PolylineOptions clickable(boolean click) {
        clickable = click;
        return this;
    }

    public PolylineOptions visible(boolean show) {
        visible = show;
        return this;
    }

    public PolylineOptions pattern(PatternItem item) {
        pattern = item;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isVisible() {
        return visible;
    }

    public PolylineOptions realPoints(List<LatLng> converted) {
        realPoints = converted;
        return this;
    }
}
