package com.meituan.android.common.locate.util;

import static org.junit.Assert.assertEquals;

import com.meituan.android.common.locate.MtLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoordinateConverter2Test {

    @Test
    public void locationOutsideChinaKeepsItsRawCoordinates() {
        MtLocation location = new MtLocation("gps");
        CoordinateConverter2.applyCoordinate(location, 48.8566, 2.3522);
        assertEquals(0, location.getCoordinateType());
        assertEquals(48.8566, location.getLatitude(), 0);
        assertEquals(2.3522, location.getLongitude(), 0);
    }
}
