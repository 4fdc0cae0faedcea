/*
 * Declares how a listener is attached to a Bluetooth receiver.
 */
package com.meituan.banma.bluetooth.callback;

import com.meituan.banma.bluetooth.callback.listener.BluetoothReceiverListener;

public interface IBluetoothReceiver {
    void register(BluetoothReceiverListener listener);
}
