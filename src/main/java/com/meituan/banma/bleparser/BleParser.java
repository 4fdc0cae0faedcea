/*
 * Gives one shared BleParser that hands raw BLE bytes to a native parser library, loaded once when
 * the class initializes. parseVehicle and parseHelmet only choose the protocol type passed to the
 * native parse, and parseHeader decodes the header alone.
 */
package com.meituan.banma.bleparser;

public class BleParser {
    // 通信协议层接口

    public static final int TYPE_VEHICLE = 1;

    public static final int TYPE_HELMET = 2;

    static {
        System.loadLibrary("banma-ble-parser");
    }

    private BleParser() {}

    public static BleParser getInstance() {
        return SingletonHolder.BLE_PROTOCOL_PARSER;
    }

    public native Packet parse(int protocolType, byte[] bytes);

    public native PacketHeader parseHeader(byte[] bytes);

    public Packet parseVehicle(byte[] bytes) {
        return parse(TYPE_VEHICLE, bytes);
    }

    public Packet parseHelmet(byte[] bytes) {
        return parse(TYPE_HELMET, bytes);
    }

    public static final class SingletonHolder {
        static final BleParser BLE_PROTOCOL_PARSER = new BleParser();

        private SingletonHolder() {}
    }
}
