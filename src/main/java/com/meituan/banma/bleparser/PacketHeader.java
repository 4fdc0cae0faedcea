/*
 * Holds the 8-byte packet header and converts it both ways: the byte-array constructor decodes a
 * received header, value() encodes one, and Builder fills the fields for outgoing packets. The
 * flag byte packs a 6-bit serial number above the error and ack bits. Each 16-bit field is written
 * as two bytes in the reverse of ByteUtils.fromShort order, and the constructor swaps them back
 * before ByteUtils.bytesToShort.
 */
package com.meituan.banma.bleparser;

import com.meituan.banma.bluetooth.utils.ByteUtils;

public class PacketHeader {

    public static final int LENGTH = 8;

    public static final byte START_SYMBOL = (byte) 0xAA;
    public byte start_symbol = START_SYMBOL;

    // FLAG
    public byte serial_number; // 5/6 bit, 0x00 - 0x3F
    public boolean error_flag;
    public boolean ack_flag;

    // VERSION
    public byte version = 0x01; // MAIN_VER(4 bit) + SUB_VER(4 bit)

    public short payload_length;

    public byte cmd;

    public short crc16;

    public PacketHeader() {
    }

    public PacketHeader(byte[] bytes) {
        // Null or fewer than 8 bytes throws IllegalArgumentException. start_symbol is not read
        // from bytes[0] and keeps its default.
        if (bytes == null || bytes.length < LENGTH) {
            throw new IllegalArgumentException();
        }

        byte flags = bytes[1];
        // Flag byte 0x15 gives serial 0x15 >> 2 = 5, error bit 0 (false) and ack bit 1 (true); the
        // & 0xFF stops a negative byte from sign-extending before the shift.
        serial_number = (byte) ((flags & 0xFF) >> 2);
        error_flag = (flags & 0x02) != 0;
        ack_flag = (flags & 0x01) != 0;
        version = bytes[2];
        payload_length = ByteUtils.bytesToShort(new byte[]{bytes[4], bytes[3]});
        cmd = bytes[5];
        crc16 = ByteUtils.bytesToShort(new byte[]{bytes[7], bytes[6]});
    }

    private byte getFlag() {
        // Inverse of the constructor: serial 5 with ack set gives 5 << 2 = 20, then | 0x01 = 21
        // (0x15). Serials above 63 lose their top bits in the byte cast.
        byte flag = (byte) ((serial_number & 0xFF) << 2);
        if (error_flag) {
            flag |= 0x02;
        }
        if (ack_flag) {
            flag |= 0x01;
        }
        return flag;
    }

    public String getVersion() {
        // Version 0x12 gives "1.2". The & 0x0F after the shift drops sign extension, so 0xF3 gives
        // "15.3" rather than a negative number.
        int big = (version >> 4) & 0x0F;
        int little = version & 0x0F;
        return big + "." + little;
    }

    @Override
    public String toString() {
        return ByteUtils.byteToString(value());
    }

    public byte[] value() {
        return new byte[]{
                start_symbol,
                getFlag(),
                version,
                ByteUtils.fromShort(payload_length)[1],
                ByteUtils.fromShort(payload_length)[0],
                cmd,
                ByteUtils.fromShort(crc16)[1],
                ByteUtils.fromShort(crc16)[0]
        };
    }

    public static class Builder {

        /**
         * build() returns this same instance, so setters called after build change the header
         * already handed out.
         */
        private PacketHeader header;

        public Builder() {
            header = new PacketHeader();
        }

        public PacketHeader build() {
            return header;
        }

        public Builder setAckFlag(boolean ack_flag) {
            header.ack_flag = ack_flag;
            return this;
        }

        public Builder setCRC16(short crc16) {
            header.crc16 = crc16;
            return this;
        }

        public Builder setCmd(byte cmd) {
            header.cmd = cmd;
            return this;
        }

        public Builder setErrorFlag(boolean error_flag) {
            header.error_flag = error_flag;
            return this;
        }

        public Builder setPayloadLength(int length) {
            header.payload_length = (short) length;
            return this;
        }

        public Builder setSerialNumber(byte serial_number) {
            header.serial_number = serial_number;
            return this;
        }

    }
}
