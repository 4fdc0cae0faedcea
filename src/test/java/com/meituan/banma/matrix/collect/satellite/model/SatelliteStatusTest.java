package com.meituan.banma.matrix.collect.satellite.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Locale;

public class SatelliteStatusTest {

    @Test
    public void gsvRecordKeepsFiveFieldsUnderACommaDecimalLocale() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            SatelliteStatus status = new SatelliteStatus(12, GnssType.NAVSTAR, 38.25f, true, true, true, 45f, 130.5f);
            assertEquals("12,45.00,130.50,38.25,1", status.toGSV());
        } finally {
            Locale.setDefault(before);
        }
    }
}
