package com.meituan.banma.matrix.beacon.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeaconAdvertParserTest {

    private static byte[] advert(int tagIdLast, int manufacturerLength) {
        byte[] bytes = new byte[6 + 2 + manufacturerLength];
        byte[] tagId = {5, 0x05, 0x01, 0x02, 18, (byte) tagIdLast};
        System.arraycopy(tagId, 0, bytes, 0, tagId.length);
        bytes[6] = (byte) (manufacturerLength + 1);
        bytes[7] = (byte) 0xFF;
        for (int i = 0; i < manufacturerLength; i++) {
            bytes[8 + i] = (byte) (0xA0 + i);
        }
        return bytes;
    }

    @Test
    public void shopBeaconYieldsMacFingerprintAndTagFromItsManufacturerData() {
        BeaconAdvertisingInfo info = BeaconAdvertParser.parse("shop", advert(5, 17));
        assertEquals("shop", info.deviceName);
        assertEquals("A2A3A4A5A6A7", info.randomMac);
        assertEquals("A8A9AAABACADAEAF", info.fingerPrintOfAdvert);
        assertEquals("B0", info.randomNum);
        // Another tag id, or manufacturer data too short for the tag byte, is no shop beacon.
        assertNull(BeaconAdvertParser.parse("shop", advert(6, 17)));
        assertNull(BeaconAdvertParser.parse("shop", advert(5, 16)));
    }
}
