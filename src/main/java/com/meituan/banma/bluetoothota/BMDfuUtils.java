/*
 * Derives the address a device uses in DFU mode by adding one to the last byte of a
 * colon-separated MAC.
 */
package com.meituan.banma.bluetoothota;

public class BMDfuUtils {
    /**
     * 获取DFU模式下的蓝牙地址（最后一个字节加1）
     */
    public static String getBMDfuAddress(String macAddress) {
        String firstTwelve = macAddress.substring(0, 15);
        String firstLast = macAddress.substring(15);
        // Adds one with wraparound: FF plus one is 0x100, which the mask turns into 00, so the
        // earlier bytes never change.
        int num = Integer.valueOf(Integer.valueOf(firstLast, 16) + 1) & 0xff;
        firstLast = String.format("%02X", num);
        return firstTwelve + firstLast;
    }
}
