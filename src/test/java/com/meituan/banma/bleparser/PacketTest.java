package com.meituan.banma.bleparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.banma.bluetooth.utils.CRC16;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PacketTest {

    @Test
    public void helmetFrameCarriesItsHeaderLengthAndChecksum() {
        byte[] key = "0123456789abcdef".getBytes();
        byte[] frame = Packet.getKeyEventAckPacket(key).value();

        PacketHeader header = new PacketHeader(frame);
        byte[] payload = Arrays.copyOfRange(frame, PacketHeader.LENGTH, frame.length);
        assertTrue(PacketGroup.checkHeader(frame));
        assertTrue(header.ack_flag);
        assertEquals(payload.length, header.payload_length);
        assertEquals(CRC16.getShort(payload), header.crc16);
        assertEquals(PacketGroup.DATA_PACKET, PacketGroup.checkAck(frame));
        // A bare header with the ack flag, no payload and no checksum is the helmet's ack.
        header.payload_length = 0;
        header.crc16 = 0;
        assertEquals(PacketGroup.SUCCESS_ACK_PACKET, PacketGroup.checkAck(header.value()));
    }
}
