package com.sankuai.meituan.mapsdk.outlinecore.area;

import static org.junit.Assert.assertEquals;

import com.sankuai.meituan.mapsdk.internal.GeoAreaCalculator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AreaHelperTest {

    @After
    public void unload() {
        GeoAreaCalculator.outlineInfo = null;
    }

    private static int areaOf(double lat, double lng) {
        return AreaHelper.resolveAreaCode(new AreaOptions(lat, lng, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void pointsAreSortedByTheDownloadedOutline() {
        assertEquals(-1, areaOf(30, 110));
        GeoAreaCalculator.outlineInfo = GeoAreaCalculator.parseGeometryFromString("{\"version\":\"1\","
                + "\"dalu\":[[[100,20],[120,20],[120,40],[100,40]]],"
                + "\"taiwan\":[[[120.5,22],[122,22],[122,25.5],[120.5,25.5]]]}");
        assertEquals(0, areaOf(30, 110));
        assertEquals(1, areaOf(24, 121));
        assertEquals(2, areaOf(35, 139.7));
    }
}
