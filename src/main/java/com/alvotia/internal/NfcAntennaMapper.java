/*
 * Turns the platform's NFC antenna info into a SignalBatch. The batch holds one IndexCell per
 * available antenna, plus the device's height, width and foldable flag.
 */
package com.alvotia.internal;

import android.nfc.AvailableNfcAntenna;
import android.nfc.NfcAntennaInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class NfcAntennaMapper implements Converter<NfcAntennaInfo, SignalBatch> {

    public final AntennaLocationMapper converter = new AntennaLocationMapper();

    @Override
    public final SignalBatch convert(NfcAntennaInfo source) {
        Iterable<AvailableNfcAntenna> antennas = source.getAvailableNfcAntennas();
        // Presizes the list to the antenna count when the Iterable is a Collection, and to 10
        // otherwise.
        ArrayList<IndexCell> antennaPoints = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(antennas, 10));
        for (AvailableNfcAntenna item : antennas) {
            // Antenna order is preserved, so index i of the list matches the platform's i-th
            // antenna.
            IndexCell point = converter.toLocationPoint(item);
            antennaPoints.add(point);
        }
        return new SignalBatch(
                antennaPoints,
                source.getDeviceHeight(),
                source.getDeviceWidth(),
                source.isDeviceFoldable()
        );
    }
}
