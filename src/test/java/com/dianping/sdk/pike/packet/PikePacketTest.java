package com.dianping.sdk.pike.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PikePacketTest {

    @Test
    public void replyStatusOneAloneIsSuccessAndTravelsUnderShortNames() throws Exception {
        BodyReplyPacket reply = PikePacket.GSON.fromJson("{\"s\":1,\"b\":\"ok\"}", BodyReplyPacket.class);
        assertTrue(reply.isSuccess());
        assertEquals("ok", reply.body);
        reply.status = 2;
        assertFalse(reply.isSuccess());
        JSONObject json = new JSONObject(reply.toJson());
        assertEquals(2, json.getInt("s"));
        assertEquals("ok", json.getString("b"));
    }

    @Test
    public void binaryPayloadIsKeptAndANullOneIgnored() {
        BinaryDataPacket packet = new BinaryDataPacket();
        byte[] payload = {1, 2, 3};
        packet.setPayload(payload);
        packet.setPayload(null);
        assertArrayEquals(payload, packet.data);
        assertEquals(14, packet.getPacketType());
    }
}
