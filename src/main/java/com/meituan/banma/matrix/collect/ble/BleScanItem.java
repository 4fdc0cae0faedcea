/*
 * One advertisement seen during a scan period, kept once per mac and advData pair by BleScanner.
 */
package com.meituan.banma.matrix.collect.ble;

public class BleScanItem {
    public String name;
    public String mac;   //// mac地址
    /**
     * rawData is the scan record as received; advData is the string BleScanner derives from it.
     */
    public byte[] rawData;
    public String advData; //// 广播内容
    public int rssi; //// 信号强度

    public BleScanItem(String name, String mac, byte[] rawData, String advData, int rssi) {
        this.name = name;
        this.mac = mac;
        this.rawData = rawData;
        this.advData = advData;
        this.rssi = rssi;
    }
}
