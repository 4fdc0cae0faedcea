package com.meituan.banma.bluetooth.callback.listener;

/**
 * Told when the bond state of a device changes (BluetoothDevice.BOND_NONE, BOND_BONDING, BOND_BONDED).
 */
public interface BluetoothBondListener {
    void onBondStateChanged(String mac, int bondState);
}
