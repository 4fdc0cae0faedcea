/*
 * Builds outgoing packets. Each factory method wraps a PacketPayload subclass and passes it to
 * generatePacketByPayload. That method encodes the payload once and fills a PacketHeader with the
 * payload's command, the shared serial counter, the ack flag, a CRC16 of the encoded bytes and
 * their length, then advances the counter modulo 64. value() joins header and payload bytes for
 * sending, and isSerialNumberBreak checks received serial numbers for gaps using the same wrap.
 */
package com.meituan.banma.bleparser;

import com.meituan.banma.bluetooth.utils.ByteUtils;
import com.meituan.banma.bluetooth.utils.CRC16;

public class Packet {

    /**
     * Shared by all packets; generatePacketByPayload is synchronized, so each of its
     * read-and-advance steps on this counter happens as one step for concurrent callers.
     */
    public static byte serial_counter = 0; // 0x00 - 0x3F

    public PacketHeader header;
    public PacketPayload payload;

    /**
     * The CRC and length come from this single encoding, so payload.value() must give the same
     * bytes when value() encodes it again. isRespondToEvent sets the header ack flag; of the
     * factories here, only the key-event and report acknowledgements pass true.
     */
    public static synchronized Packet generatePacketByPayload(PacketPayload packetPayload, boolean isRespondToEvent) {
        byte[] payloadBytes = packetPayload.value();
        PacketHeader packetHeader = new PacketHeader.Builder().setCmd(packetPayload.command)
                .setSerialNumber(serial_counter).setAckFlag(isRespondToEvent).setCRC16(CRC16.getShort(payloadBytes))
                .setPayloadLength(payloadBytes.length).build();
        Packet packet = new Packet();
        packet.header = packetHeader;
        packet.payload = packetPayload;
        // Wraps after 63: 63 + 1 = 64, and 64 % 64 = 0.
        serial_counter = (byte) ((serial_counter + 1) % 64);
        return packet;
    }

    public static Packet getCommunicatePacket(byte sub_cmd, byte[] payload_bytes, byte[] aes_key, int encrypt_flag) {
        return generatePacketByPayload(new PacketPayload.CommunicatePayload(sub_cmd, payload_bytes, aes_key, encrypt_flag), false);
    }

    public static Packet getHandshakePacket(String deviceID, String phoneID, byte[] aes_key) {
        return generatePacketByPayload(new PacketPayload.HandshakePayload(deviceID, phoneID, aes_key), false);
    }

    public static Packet getKeyEventAckPacket(byte[] aes_key) {
        return generatePacketByPayload(new PacketPayload.KeyEventAckPayload(aes_key), true);
    }

    public static Packet getOtaPacket(byte[] aes_key) {
        return generatePacketByPayload(new PacketPayload.OtaPayload(aes_key), false);
    }

    public static Packet getQueryPacket(byte[] aes_key) {
        return generatePacketByPayload(new PacketPayload.QueryPayload(PacketPayload.QUERY_TYPE_ALL, aes_key), false);
    }

    public static Packet getQueryPacket(byte query_type, byte[] aes_key) {
        return generatePacketByPayload(new PacketPayload.QueryPayload(query_type, aes_key), false);
    }

    public static Packet getReportAckPacket(byte[] aes_key) {
        return generatePacketByPayload(new PacketPayload.ReportAckPayload(aes_key), true);
    }

    public static Packet getSettingPacket(byte config_type, byte len, byte[] value, byte[] aes_key) {
        return generatePacketByPayload(new PacketPayload.SettingPayload(config_type, len, value, aes_key), false);
    }

    public static Packet getSettingPacket(byte config_type, byte value, byte[] aes_key) {
        return generatePacketByPayload(new PacketPayload.SettingPayload(config_type, value, aes_key), false);
    }

    public static Packet getTranslatePacket(byte sub_cmd, byte[] payload_bytes, byte[] aes_key, int encrypt_flag) {
        return generatePacketByPayload(new PacketPayload.TranslatePayload(sub_cmd, payload_bytes, aes_key, encrypt_flag), false);
    }

    public static boolean isSerialNumberBreak(byte current, byte last) {
        // last = 63 expects 0, so current 0 gives false and current 1 gives true; last = 5 expects
        // 6.
        return current != (last + 1) % 64;
    }

    public byte[] value() {
        // A packet with either part null encodes to the empty array instead of throwing.
        return (header != null && payload != null) ? ByteUtils.merge(header.value(), payload.value()) : ByteUtils.EMPTY_BYTES;
    }
}
