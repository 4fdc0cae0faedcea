package com.sankuai.xm.base.proto.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The data channel's packets read back what they wrote, field by field, under their own uri. */
public class DataPacketTest {
    @Test
    public void sendRequestAndAckRoundTrip() {
        DataSendReq req = new DataSendReq();
        req.type = 152;
        req.msgId = 7_000_000_001L;
        req.data = new byte[]{1, 2, 3};
        req.channel = 1172;
        req.deviceId = "dev-1";
        DataSendReq readReq = new DataSendReq();
        readReq.decode(req.encode());
        assertEquals(0x044D0001, readReq.getUri());
        assertEquals(152, readReq.getType());
        assertEquals(7_000_000_001L, readReq.getMsgId());
        assertArrayEquals(new byte[]{1, 2, 3}, readReq.getData());
        assertEquals(1172, readReq.getChannel());
        assertEquals("dev-1", readReq.deviceId);

        DataSendAck ack = new DataSendAck();
        ack.setUid(42L);
        ack.setMessageIds(new long[]{5L, 6L});
        ack.setType(113);
        ack.setDeviceTypeDefault();
        ack.setData(new byte[0]);
        ack.deviceId = "dev-1";
        DataSendAck readAck = new DataSendAck();
        readAck.decode(ack.encode());
        assertEquals(42L, readAck.uid);
        assertArrayEquals(new long[]{5L, 6L}, readAck.messageIds);
        assertEquals(113, readAck.type);
        assertEquals(1, readAck.deviceType);
        assertEquals("dev-1", readAck.deviceId);
    }
}
