/*
 * Helpers for raw byte chunks. mergeBytes joins chunks in list order, checkHeader tests that a
 * buffer is long enough and starts with the start symbol, and checkAck sorts an exact header-sized
 * buffer into a success or failure acknowledgement, treating anything else as data.
 */
package com.meituan.banma.bleparser;

import com.meituan.banma.bluetooth.utils.ByteUtils;

import java.util.List;

public class PacketGroup {

    public static final int SUCCESS_ACK_PACKET = 0;

    public static final int FAIL_ACK_PACKET = 1;

    public static final int DATA_PACKET = -1;

    public static byte[] mergeBytes(List<byte[]> bytesList) {
        byte[] bytes = ByteUtils.EMPTY_BYTES;
        if (bytesList == null || bytesList.size() == 0) {
            return bytes;
        }
        for (byte[] single : bytesList) {
            bytes = ByteUtils.merge(bytes, single);
        }
        return bytes;
    }

    public static boolean checkHeader(byte[] bytes) {
        return bytes != null && bytes.length >= 10 && PacketHeader.START_SYMBOL == bytes[0];
    }

    public static int checkAck(byte[] bytes) {
        if (bytes != null && bytes.length == PacketHeader.LENGTH) {
            PacketHeader packetHeader = new PacketHeader(bytes);
            // An acknowledgement is a bare 8-byte header with the ack flag set, zero payload
            // length and zero CRC; the error flag then picks FAIL_ACK_PACKET over
            // SUCCESS_ACK_PACKET. Null, any other length or any other header gives DATA_PACKET.
            if (packetHeader.ack_flag && packetHeader.payload_length == 0 && packetHeader.crc16 == 0) {
                return packetHeader.error_flag ? FAIL_ACK_PACKET : SUCCESS_ACK_PACKET;
            }
        }
        return DATA_PACKET;
    }

}
