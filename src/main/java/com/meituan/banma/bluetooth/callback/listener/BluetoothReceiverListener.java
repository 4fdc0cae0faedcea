package com.meituan.banma.bluetooth.callback.listener;

/**
 * A listener that a Bluetooth broadcast receiver hands its events to; receivers find theirs by this name.
 */
public interface BluetoothReceiverListener {
    String getName();
}
