/*
 * Holds one shared BluetoothClient, created through a holder class the first time getClient runs,
 * from whatever BluetoothContext.get() returns at that moment.
 */
package com.meituan.banma.smarthelmet;

import com.meituan.banma.bluetooth.BluetoothClient;
import com.meituan.banma.bluetooth.BluetoothContext;

public class ClientManager {

    private ClientManager() {

    }

    public static BluetoothClient getClient() {

        return BluetoothClientHolder.BLUETOOTH_CLIENT;
    }

    public static class BluetoothClientHolder {
        static final BluetoothClient BLUETOOTH_CLIENT = new BluetoothClient(BluetoothContext.get());

        private BluetoothClientHolder() {
        }
    }
}
