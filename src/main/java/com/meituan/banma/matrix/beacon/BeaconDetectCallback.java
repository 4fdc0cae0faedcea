/*
 * Receives the scan item of a detected beacon, or null when it was not found.
 */
package com.meituan.banma.matrix.beacon;

import com.meituan.banma.matrix.collect.ble.BleScanItem;

public interface BeaconDetectCallback {

    public void onBeaconFound(BleScanItem bleScanItem);

}
