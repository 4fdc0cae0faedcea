package com.meituan.banma.bluetooth.core.listener;

/**
 * Told when the phone's Bluetooth is switched on (true) or off (false).
 */
public interface BluetoothStateListener {
    void onBluetoothStateChanged(boolean openOrClosed);
}
