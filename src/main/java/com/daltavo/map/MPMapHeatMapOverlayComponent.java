/*
 * Collects heat map settings and weighted points from attribute updates and turns them into one
 * heat overlay on the map held in mtMap. updateAttribute stores each value in a field. If an
 * overlay already exists, it then removes it and builds a new one from all current fields, because
 * the options are only read at creation. checkAddToMap creates the overlay only when the map is
 * present, none exists yet, and at least one weighted point is held. Parse failures in the array
 * setters are caught and ignored.
 */
package com.daltavo.map;

import com.sankuai.meituan.mapsdk.maps.interfaces.IdentifiableOverlay;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlay;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.WeightedLatLng;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class MPMapHeatMapOverlayComponent extends MPMapChildComponent {
    public static final String RADIUS = "radius";
    public static final String GRADIENT_START_POINTS = "gradientStartPoints";
    public static final String GRADIENT_COLORS = "gradientColors";
    public static final String ALPHA = "alpha";
    public static final String INTENSITY = "intensity";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String LAT_LNG = "latLng";
    public static final String WEIGHTED_DATA = "weightedData";
    /**
     * Defaults used until the attribute arrives. colors and startPoints stay null until set and
     * are passed to the options as they are.
     */
    private int radius = 20;
    private int[] colors;
    private float[] startPoints;
    private float alpha = 0.6f;
    private List<WeightedLatLng> weightedDataList = new ArrayList<>();

    private HeatOverlay heatOverlay;

    public MPMapHeatMapOverlayComponent(MPContext machContext) {
        super(machContext);
    }

    private void setGradientColors(Object value) {
        try {
            MachArray jsArray = (MachArray) value;
            // A new array replaces the old one before parsing. If an element is not a String or
            // fails to parse, the caught exception leaves the entries read so far and zeros after
            // them.
            colors = new int[jsArray.size()];
            for (int i = 0; i < jsArray.size(); i++) {
                colors[i] = ConvertUtils.parseColor((String) jsArray.get(i));
            }
        } catch (Exception e) {
        }
    }

    private void setGradientStartPoints(Object value) {
        try {
            MachArray jsArray = (MachArray) value;
            startPoints = new float[jsArray.size()];
            for (int i = 0; i < jsArray.size(); i++) {
                startPoints[i] = ConvertUtils.toFloat(jsArray.get(i));
            }
        } catch (Exception e) {

        }
    }

    private void setWeightedData(Object value) {
        try {
            MachArray jsArray = (MachArray) value;
            // The list is cleared first. A malformed entry, such as one without a latLng map,
            // stops the loop and keeps only the points before it.
            weightedDataList.clear();
            for (int i = 0; i < jsArray.size(); i++) {
                MachMap valueDic = (MachMap) jsArray.get(i);
                MachMap latLngDic = (MachMap) valueDic.get(LAT_LNG);
                // Intensity is read as a float and widened to double for the weight.
                double intensity = ConvertUtils.toFloat(valueDic.get(INTENSITY));
                double latitude = ConvertUtils.toDouble(latLngDic.get(LATITUDE));
                double longitude = ConvertUtils.toDouble(latLngDic.get(LONGITUDE));
                LatLng latLng1 = new LatLng(latitude, longitude);
                WeightedLatLng lng = new WeightedLatLng(latLng1, intensity);
                weightedDataList.add(lng);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void checkAddToMap() {
        // The null check on heatOverlay stops a second overlay from being added; with an empty
        // point list nothing is added.
        if (mtMap != null && heatOverlay == null && !weightedDataList.isEmpty()) {
            HeatOverlayOptions options = new HeatOverlayOptions();
            options.setRadius(radius);
            options.setColors(colors);
            options.setAlpha(alpha);
            options.setWeightedData(weightedDataList);
            options.setStartPoints(startPoints);
            heatOverlay = mtMap.addHeatOverlay(options);
            addHash();
        }
    }

    @Override
    public IdentifiableOverlay getMapElement() {
        return heatOverlay;
    }

    @Override
    public void removeFromMap() {
        if (heatOverlay != null) {
            removeHash();
            heatOverlay.remove();
            // Clearing the field lets a later checkAddToMap add a fresh overlay.
            heatOverlay = null;
        }
    }

    @Override
    public void updateAttribute(String name, Object value) {
        super.updateAttribute(name, value);
        switch (name) {
            case RADIUS: {
                radius = ConvertUtils.toInt(value);
                break;
            }
            case GRADIENT_START_POINTS: {
                setGradientStartPoints(value);
                break;
            }
            case GRADIENT_COLORS: {
                setGradientColors(value);
                break;
            }
            case ALPHA: {
                alpha = ConvertUtils.toFloat(value);
                break;
            }
            case WEIGHTED_DATA: {
                setWeightedData(value);
                break;
            }
        }
        // The rebuild runs after every name, including ones the switch ignores. Example: sending
        // an empty weightedData array clears the list and removes the overlay; checkAddToMap then
        // declines, so the overlay stays gone. When no overlay exists, values are only stored.
        if (heatOverlay != null) {
            removeFromMap();
            checkAddToMap();
        }
    }

}
