/*
 * Supplies the listeners registered for a receiver class. AbsBluetoothReceiver looks its listeners
 * up through this interface.
 */
package com.meituan.banma.bluetooth.callback;

import com.meituan.banma.bluetooth.callback.listener.BluetoothReceiverListener;

import java.util.List;

public interface IReceiverDispatcher {

    List<BluetoothReceiverListener> getListeners(Class<?> receiverClz);
}
