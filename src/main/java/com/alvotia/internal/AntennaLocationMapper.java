/*
 * Converts an AvailableNfcAntenna, received as an untyped object, into an IndexCell built from the
 * antenna's X and Y location values.
 */
package com.alvotia.internal;

import android.nfc.AvailableNfcAntenna;

public final class AntennaLocationMapper implements Converter {
    @Override
    public final Object convert(Object obj) {
        return toLocationPoint((AvailableNfcAntenna) obj);
    }

    public static IndexCell toLocationPoint(AvailableNfcAntenna antenna) {
        return new IndexCell(antenna.getLocationX(), antenna.getLocationY());
    }
}
