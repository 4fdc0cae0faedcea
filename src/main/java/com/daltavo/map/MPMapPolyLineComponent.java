/*
 * Represents one map polyline driven by script attributes: updateAttribute sends each attribute to
 * a setter that stores the value and either updates the live Polyline in place or calls
 * checkAddToMap to create it. checkAddToMap builds the overlay from the stored fields only once a
 * map exists and at least one coordinate has arrived, so attributes may come in any order. Pattern
 * and display-level changes can only take effect through PolylineOptions, so they remove and
 * re-add the overlay. Texture images load asynchronously and trigger the same rebuild when they
 * arrive.
 */
package com.daltavo.map;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.daltavo.map.util.MPMapUtil;
import com.sankuai.meituan.mapsdk.maps.interfaces.IdentifiableOverlay;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.daltavo.adapter.ImageAdapter;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.daltavo.component.image.GifImageSource;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class MPMapPolyLineComponent extends MPMapChildComponent {

    public static final String COORDINATES = "coordinates";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String EVENT_ON_PRESS = "press";
    public static final String ARROW_TEXTURE = "arrowTexture";
    public static final String DOT_LINE_COLOR = "dotLineColor";
    public static final String WIDTH = "width";
    public static final String COLOR = "color";
    public static final String Z_INDEX = "zIndex";
    public static final String CLICKABLE = "clickable";
    public static final String VISIBLE = "visible";
    public static final String DISPLAY_LEVEL = "displayLevel";
    public static final String PATTERN = "pattern";
    public static final String BORDER_WIDTH = "borderWidth";
    public static final String BORDER_COLOR = "borderColor";
    public static final String ARROW_SPACING = "arrowSpacing";
    public static final String SPACING = "spacing";
    public static final String TEXTURE = "texture";
    public static final String INDEXES = "indexes";
    public static final String COLORS = "colors";

    private List<LatLng> latLngs;
    private Polyline polyline;
    private PolylineOptions polylineOptions;
    private float width = ConvertUtils.parseDimension("10dp");
    /**
     * Integer.MAX_VALUE means no color has been set; checkAddToMap then leaves the color out of
     * both the options and the default pattern.
     */
    private int color = Integer.MAX_VALUE;
    private float zIndex = 0f;
    private boolean visible = true;
    /**
     * Stays null until a pattern attribute arrives or the first build, which stores a default
     * single-color pattern here so later rebuilds reuse it.
     */
    private PolylineOptions.PatternItem patternItem;
    private int displayLevel;
    private boolean clickable = false;

    public MPMapPolyLineComponent(MPContext context) {
        super(context);
        latLngs = new ArrayList<>();
    }

    /**
     * The pattern is stored before the polyline is rebuilt, because checkAddToMap reads
     * patternItem. If no polyline exists yet, it is picked up at the first build.
     */
    private void resolveColorDotLinePattern(MachMap value) {
        PolylineOptions.DotColorLinePattern dotColorLinePattern = new PolylineOptions.DotColorLinePattern();
        patternItem = dotColorLinePattern;
        dotColorLinePattern.color(ConvertUtils.parseColor(ConvertUtils.getString(value.get(DOT_LINE_COLOR), "")));

        if (polyline != null) {
            removeFromMap();
            checkAddToMap();
        }
    }

    private void resolveDotLinePattern(MachMap value) {
        patternItem = new PolylineOptions.DotLinePattern();

        // Non-positive spacing, including a missing value, leaves the pattern's own spacing
        // untouched.
        int spacing = (int) ConvertUtils.parseDimension(value.get(SPACING));
        if (spacing > 0) {
            ((PolylineOptions.DotLinePattern) patternItem).spacing(spacing);
        }

        String texture = ConvertUtils.getString(value.get(TEXTURE), "");
        if (!TextUtils.isEmpty(texture)) {
            // The image callback rebuilds the polyline itself, so the rebuild here is skipped to
            // avoid drawing it twice.
            resolveImage(texture, patternItem);
        } else if (polyline != null) {
            removeFromMap();
            checkAddToMap();
        }
    }

    /**
     * The callback works on the patternItem captured at call time, applying the bitmap as the
     * dot-line texture or, for single- and multi-color patterns, as the arrow texture. It then
     * removes and re-adds the overlay so the new pattern is drawn. If setPattern replaces the
     * field before the load finishes, the rebuild still uses the current patternItem field.
     */
    private void resolveImage(String texture, PolylineOptions.PatternItem patternItem) {
        DaltaVoManager.getInstance().baseAdapter.loadImage(MPMapUtil.getImageDescriptor(mMachContext, texture), new ImageAdapter.ImageLoadCallback() {
            @Override
            public void onPlaceHolderLoadComplete(GifImageSource gifImageSource) {

            }

            @Override
            public void onLoadSuccess(GifImageSource gifImageSource) {
                if (gifImageSource != null) {
                    Bitmap bitmap = MPMapUtil.drawableToBitmap(gifImageSource.getDrawable());
                    if (bitmap != null) {
                        if (patternItem instanceof PolylineOptions.DotLinePattern) {
                            ((PolylineOptions.DotLinePattern) patternItem).texture(new BitmapDescriptor(bitmap));
                        } else if (patternItem instanceof PolylineOptions.SingleColorPattern) {
                            ((PolylineOptions.SingleColorPattern) patternItem).arrowTexture(new BitmapDescriptor(bitmap));
                        } else if (patternItem instanceof PolylineOptions.MultiColorPattern) {
                            ((PolylineOptions.MultiColorPattern) patternItem).arrowTexture(new BitmapDescriptor(bitmap));
                        }
                    }
                    removeFromMap();
                    checkAddToMap();
                } else {
                    // With no image source, only an attempt to create a missing polyline is made;
                    // an existing one keeps its old pattern.
                    checkAddToMap();
                }
            }

            @Override
            public void onLoadErrorComplete(GifImageSource gifImageSource) {

            }

            @Override
            public int onLoadBlurInfo(Bitmap bitmap) {
                return 0;
            }

            @Override
            public MachMap onLoadClipInfo(Bitmap bitmap) {
                return null;
            }

            @Override
            public void onLoadFailed() {

            }
        });
    }

    /**
     * Colors are paired with indexes: colors(intColors, intIndexes) receives both arrays. Colors
     * are read only when indexes is a non-empty array, so colors without indexes leave the pattern
     * with no colors. Any exception, for example a value that is not a MachArray, is caught,
     * leaving patternItem as the partly configured MultiColorPattern without a rebuild.
     */
    private void resolveMultiColorPattern(MachMap value) {
        patternItem = new PolylineOptions.MultiColorPattern();
        try {
            if (value.get(INDEXES) != null && ((MachArray) value.get(INDEXES)).size() > 0) {
                MachArray indexes = (MachArray) value.get(INDEXES);
                int[] intIndexes = new int[indexes.size()];
                for (int i = 0; i < indexes.size(); i++) {
                    intIndexes[i] = ConvertUtils.toInt(indexes.get(i));
                }
                MachArray colors = (MachArray) value.get(COLORS);
                // A colors array of a different length from indexes is passed through unchanged;
                // for example two indexes with three colors give arrays of lengths 2 and 3.
                int[] intColors = new int[colors.size()];
                for (int i = 0; i < colors.size(); i++) {
                    intColors[i] = ConvertUtils.parseColor(ConvertUtils.getString(colors.get(i), ""));
                }
                ((PolylineOptions.MultiColorPattern) patternItem).colors(intColors, intIndexes);

            }

            int borderWidth = (int) ConvertUtils.parseDimension(value.get(BORDER_WIDTH));
            if (borderWidth > 0) {
                ((PolylineOptions.MultiColorPattern) patternItem).borderWidth(borderWidth);
            }

            int arrowSpacing = (int) ConvertUtils.parseDimension(value.get(ARROW_SPACING));
            if (arrowSpacing > 0) {
                ((PolylineOptions.MultiColorPattern) patternItem).arrowSpacing(arrowSpacing);
            }

            String arrowUrl = ConvertUtils.getString(value.get(ARROW_TEXTURE), "");
            if (!TextUtils.isEmpty(arrowUrl)) {
                resolveImage(arrowUrl, patternItem);
            } else if (polyline != null) {
                removeFromMap();
                checkAddToMap();
            }
        } catch (Exception e) {

        }
    }

    private void resolveSingleColorPattern(MachMap value) {
        PolylineOptions.SingleColorPattern singleColorPattern = new PolylineOptions.SingleColorPattern();
        patternItem = singleColorPattern;
        singleColorPattern.color(ConvertUtils.parseColor(ConvertUtils.getString(value.get(COLOR), "")));

        // An unset or unparsable border color is skipped only when parseColor yields
        // Integer.MAX_VALUE, the same no-color marker the class uses.
        int borderColor = ConvertUtils.parseColor(ConvertUtils.getString(value.get(BORDER_COLOR), ""));
        if (borderColor != Integer.MAX_VALUE) {
            ((PolylineOptions.SingleColorPattern) patternItem).borderColor(borderColor);
        }

        int borderWidth = (int) ConvertUtils.parseDimension(value.get(BORDER_WIDTH));
        // Unlike the other dimensions, zero passes this check, so a missing or zero border width
        // is applied as 0.
        if (borderWidth >= 0) {
            ((PolylineOptions.SingleColorPattern) patternItem).borderWidth(borderWidth);
        }

        int arrowSpacing = (int) ConvertUtils.parseDimension(value.get(ARROW_SPACING));
        if (arrowSpacing > 0) {
            ((PolylineOptions.SingleColorPattern) patternItem).arrowSpacing(arrowSpacing);
        }

        String arrowUrl = ConvertUtils.getString(value.get(ARROW_TEXTURE), "");
        if (!TextUtils.isEmpty(arrowUrl)) {
            resolveImage(arrowUrl, patternItem);
        } else if (polyline != null) {
            removeFromMap();
            checkAddToMap();
        }
    }

    /**
     * This and the other in-place setters update a live polyline directly. Without one, they try
     * to build it, which succeeds once coordinates and the map are present.
     */
    private void setClickable(Object value) {
        this.clickable = ConvertUtils.toBoolean(value);
        if (polyline != null) {
            this.polyline.setClickable(clickable);
        } else {
            checkAddToMap();
        }
    }


    private void setColor(Object value) {
        String colorStr = ConvertUtils.getString(value, "");
        this.color = ConvertUtils.parseColor(colorStr);
        if (polyline != null) {
            this.polyline.setColor(this.color);
        } else {
            checkAddToMap();
        }
    }

    /**
     * The value must be a MachArray of MachMaps with latitude and longitude keys; otherwise the
     * casts throw. The list is cleared first, so each call replaces the whole path. An empty array
     * leaves latLngs empty, which keeps checkAddToMap from building.
     */
    private void setCoordinates(Object value) {
        MachArray path = (MachArray) value;
        latLngs.clear();
        for (int i = 0; i < path.size(); i++) {
            MachMap coordinate = (MachMap) path.get(i);
            double latitude = ConvertUtils.toDouble(coordinate.get(LATITUDE));
            double longitude = ConvertUtils.toDouble(coordinate.get(LONGITUDE));
            latLngs.add(new LatLng(latitude, longitude));
        }
        if (this.polyline != null) {
            // The same list instance is handed to the polyline, which keeps a live overlay in step
            // without a rebuild.
            this.polyline.setPoints(latLngs);
        } else {
            checkAddToMap();
        }
    }

    /**
     * Display level is only passed in through PolylineOptions.level, so a live polyline is rebuilt
     * rather than updated.
     */
    private void setDisplayLevel(Object value) {
        this.displayLevel = ConvertUtils.toInt(value);

        if (polyline != null) {
            removeFromMap();
            checkAddToMap();
        }
    }

    /**
     * Keys are tested in a fixed priority: color, then colors, then texture, then dotLineColor. A
     * map holding both color and colors becomes a single-color pattern. A map with none of the
     * four keys leaves the current pattern unchanged.
     */
    private void setPattern(Object value) {
        MachMap pattern = (MachMap) value;
        if (pattern.get(COLOR) != null) {
            resolveSingleColorPattern(pattern);
        } else if (pattern.get(COLORS) != null) {
            resolveMultiColorPattern(pattern);
        } else if (pattern.get(TEXTURE) != null) {
            resolveDotLinePattern(pattern);
        } else if (pattern.get(DOT_LINE_COLOR) != null) {
            resolveColorDotLinePattern(pattern);
        }
    }

    private void setVisible(Object value) {
        this.visible = ConvertUtils.toBoolean(value);
        if (polyline != null) {
            polyline.setVisible(this.visible);
        } else {
            checkAddToMap();
        }
    }

    private void setWidth(Object value) {
        this.width = ConvertUtils.parseDimension(value);
        if (this.polyline != null) {
            this.polyline.setWidth(this.width);
        } else {
            checkAddToMap();
        }
    }

    private void setZIndex(Object value) {
        this.zIndex = ConvertUtils.toFloat(value);
        if (this.polyline != null) {
            this.polyline.setZIndex(this.zIndex);
        } else {
            checkAddToMap();
        }
    }

    @Override
    public void checkAddToMap() {
        // All three guards are needed: without a map nothing can be drawn, an existing polyline
        // must not be duplicated, and an empty path is never drawn.
        if (mtMap != null && polyline == null && !latLngs.isEmpty()) {
            polylineOptions = new PolylineOptions().addAll(latLngs).width(width).zIndex(zIndex).level(displayLevel).clickable(clickable).visible(visible);
            if(color != Integer.MAX_VALUE){
                polylineOptions.color(color);
            }
            if (patternItem == null) {
                // When no pattern attribute has arrived, a single-color pattern is made from the
                // color field, and it is stored so later rebuilds keep it.
                PolylineOptions.SingleColorPattern singleColorPattern = new PolylineOptions.SingleColorPattern();
                patternItem = singleColorPattern;
                if (color != Integer.MAX_VALUE) {
                    singleColorPattern.color(color);
                }
            }
            polylineOptions.pattern(patternItem);
            polyline = mtMap.addPolyline(polylineOptions);
            // Paired with removeHash in removeFromMap, so the registration follows the overlay's
            // lifetime.
            addHash();
        }
    }

    /**
     * Script-callable; ignored before the polyline exists. Erasing is turned on before each call,
     * so callers need no separate setup. The map argument supplies the latitude and longitude
     * passed with pointIndex.
     */
    @JSMethod(methodName = "eraseTo")
    public void eraseTo(int pointIndex, MachMap map) {
        if (polyline != null) {
            LatLng lng = new LatLng(ConvertUtils.toDouble(map.get(LATITUDE)), ConvertUtils.toDouble(map.get(LONGITUDE)));
            polyline.setEraseable(true);
            polyline.eraseTo(pointIndex, lng);
        }
    }

    @Override
    public IdentifiableOverlay getMapElement() {
        return polyline;
    }

    public void onClick(LatLng latLng) {
        dispatchEvent(EVENT_ON_PRESS, null);
    }

    @Override
    public void removeFromMap() {
        // Clearing the field lets a following checkAddToMap build a fresh polyline, which is how
        // every rebuild in this class works.
        if (polyline != null) {
            removeHash();
            polyline.remove();
            polyline = null;
        }
    }

    @Override
    public void updateAttribute(String attr, Object value) {
        // The superclass handles the attribute first; names not listed below are ignored here.
        super.updateAttribute(attr, value);
        switch (attr) {
            case CLICKABLE:
                setClickable(value);
                break;
            case PATTERN:
                setPattern(value);
                break;
            case Z_INDEX:
                setZIndex(value);
                break;
            case COLOR:
                setColor(value);
                break;
            case WIDTH:
                setWidth(value);
                break;
            case VISIBLE:
                setVisible(value);
                break;
            case DISPLAY_LEVEL:
                setDisplayLevel(value);
                break;
            case COORDINATES:
                setCoordinates(value);
                break;
            default:
                break;
        }
    }
}
