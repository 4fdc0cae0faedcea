package com.meituan.banma.bluetooth.utils;

/**
 * The CRC-16 of helmet packet payloads (CCITT polynomial 0x1021, starting from 0xFFFF).
 */
public class CRC16 {

    public static short getShort(byte[] bytes) {
        int crc = 0xFFFF;
        if (bytes != null) {
            for (byte b : bytes) {
                crc ^= (b & 0xFF) << 8;
                for (int i = 0; i < 8; i++) {
                    crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
                }
            }
        }
        return (short) crc;
    }
}
