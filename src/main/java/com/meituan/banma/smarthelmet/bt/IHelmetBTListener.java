/*
 * Callbacks for helmet Bluetooth scan, connection, disconnection and mismatch outcomes.
 */
package com.meituan.banma.smarthelmet.bt;

public interface IHelmetBTListener {

    void onConnect();

    void onDeviceFounded(String deviceName);

    void onDisConnect();

    void onScanOvertime();

    void onUnMatch();
}
