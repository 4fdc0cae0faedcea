package com.sankuai.meituan.mapsdk.maps.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.DataFlowType;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.WeightedLatLng;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * Points handed to the map (IN) move from WGS84 to GCJ-02 only inside the China outline, and the
 * map's points (OUT) come back to the caller's WGS84; DEFAULT and points abroad pass untouched.
 */
public class CoordinateTransformTest {
    private static final LatLng BEIJING = new LatLng(39.9087, 116.3975);
    private static final LatLng RIYADH = new LatLng(24.638916, 46.7160104);

    @Test
    public void wgs84InsideChinaIsOffsetAndComesBack() {
        LatLng in = CoordinateTransform.convertLatLng(BEIJING, 3, CoordinateType.WGS84, DataFlowType.IN);
        assertNotEquals(BEIJING.latitude, in.latitude, 1e-4);
        LatLng back = CoordinateTransform.convertLatLng(in, 3, CoordinateType.WGS84, DataFlowType.OUT);
        assertEquals(BEIJING.latitude, back.latitude, 1e-6);
        assertEquals(BEIJING.longitude, back.longitude, 1e-6);
    }

    @Test
    public void defaultTypeAndPointsAbroadPassUntouched() {
        List<LatLng> points = Arrays.asList(RIYADH, BEIJING);
        assertSame(points, CoordinateTransform.convertLatLngList(points, 3, CoordinateType.DEFAULT, DataFlowType.IN));
        // The first point picks the conversion for the whole list: abroad, none.
        assertSame(points, CoordinateTransform.convertLatLngList(points, 3, CoordinateType.WGS84, DataFlowType.IN));
        assertSame(RIYADH, CoordinateTransform.convertLatLng(RIYADH, 8, CoordinateType.WGS84, DataFlowType.IN));
    }

    @Test
    public void heatPointsWithANullFirstEntryAreTakenAsTheyAre() {
        HeatOverlayOptions options = new HeatOverlayOptions();
        options.setWeightedData(Arrays.asList(null, new WeightedLatLng(BEIJING, 1)));
        assertSame(options, CoordinateTransform.convertHeatOverlayOptions(options, 3, CoordinateType.WGS84, DataFlowType.IN));
    }
}
