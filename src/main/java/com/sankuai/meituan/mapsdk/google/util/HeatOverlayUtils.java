/*
 * Converts the SDK's HeatOverlayOptions into Google TileOverlayOptions backed by a
 * HeatTileProvider. Alpha, radius, gradient, plain points, weighted points and maximum intensity
 * are copied into a HeatTileProviderBuilder. Invalid gradient or data inputs are logged and passed
 * on as null instead of raising errors. The built provider is then attached with the options'
 * visibility and z-index, and fade-in is turned off.
 */
package com.sankuai.meituan.mapsdk.google.util;

import com.google.android.gms.maps.model.TileOverlayOptions;
import com.sankuai.meituan.mapsdk.google.model.HeatGradient;
import com.sankuai.meituan.mapsdk.google.model.HeatTileProvider;
import com.sankuai.meituan.mapsdk.google.model.HeatTileProvider.HeatTileProviderBuilder;
import com.sankuai.meituan.mapsdk.google.model.WeightedHeatPoint;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.WeightedLatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class HeatOverlayUtils {

    /**
     * @param heatOverlayOptions IMAP热力图Option参数
     * @return 热力图Option参数
     */
    public static TileOverlayOptions toTileOverlayOptions(HeatOverlayOptions heatOverlayOptions) {
        // heatOverlayOptions must not be null, since its getters are called without any check.
        TileOverlayOptions tileOverlayOptions = new TileOverlayOptions();
        HeatTileProviderBuilder heatTileProviderBuilder = new HeatTileProviderBuilder();
        heatTileProviderBuilder.setAlpha(heatOverlayOptions.getAlpha());
        heatTileProviderBuilder.setRadius(heatOverlayOptions.getRadius());
        // 渐变颜色
        int[] colors = heatOverlayOptions.getColors();
        float[] startPoints = heatOverlayOptions.getStartPoints();
        HeatGradient gradient;
        // Colors and start points pair up by index, so their lengths must match; e.g. 3 colors
        // with 2 start points give a null gradient and a log entry.
        if (colors != null && startPoints != null && colors.length == startPoints.length) {
            gradient = new HeatGradient(startPoints, colors);
        } else {
            MapLog.logToCenter("Invalid params of GoogleHeatmap: colors="
                    + Arrays.toString(colors) + ", startPoints=" + Arrays.toString(startPoints));
            gradient = null;
        }
        heatTileProviderBuilder.setGradient(gradient);
        // geometry
        List<LatLng> realData = heatOverlayOptions.getRealData();
        // An empty list is turned into null, so the builder only ever receives null or a non-empty
        // list.
        if (realData == null || realData.size() == 0) {
            MapLog.logToCenter("Invalid params of GoogleHeatmap: data is null or empty.");
            realData = null;
        }
        // The raw cast passes the SDK LatLng list to the builder without converting any element.
        heatTileProviderBuilder.setData((List) realData);
        // Stays null for null or empty input; if every entry is skipped in the loop below, an
        // empty list is passed instead.
        ArrayList<WeightedHeatPoint> weightedData = null;
        List<WeightedLatLng> weightedLatLngList = heatOverlayOptions.getRealWeightedData();
        if (weightedLatLngList == null || weightedLatLngList.size() == 0) {
            MapLog.logToCenter("Invalid params of GoogleHeatmap: weightedData is null or empty.");
        } else {
            weightedData = new ArrayList<>();
            for (WeightedLatLng weightedLatLng : weightedLatLngList) {
                // Entries without a position are dropped silently, unlike the logged checks above.
                if (weightedLatLng == null || weightedLatLng.latLng == null) {
                    continue;
                }
                final double latitude = weightedLatLng.latLng.latitude;
                final double longitude = weightedLatLng.latLng.longitude;
                // Each kept entry becomes a new LatLng with the same coordinates, paired with its
                // intensity unchanged.
                weightedData.add(new WeightedHeatPoint(
                        new LatLng(latitude, longitude),
                        weightedLatLng.intensity
                ));
            }
        }
        heatTileProviderBuilder.setWeightedData(weightedData);
        //最大强度
        heatTileProviderBuilder.setMaxIntensity(heatOverlayOptions.getCustomMaxIntensity());
        HeatTileProvider tileProvider = heatTileProviderBuilder.build();
        tileOverlayOptions.tileProvider(tileProvider)
                .visible(heatOverlayOptions.isVisible())
                .zIndex(heatOverlayOptions.getZIndex());
        // Fade-in is disabled so heat tiles show at once instead of fading in as they load.
        return tileOverlayOptions.fadeIn(false);
    }
}
