package com.dianping.nvnetwork.tnold.zip.hpack;

import static org.junit.Assert.assertArrayEquals;

import com.dianping.nvnetwork.Request2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HpackRequestCompressorTest {

    @Test
    public void repeatedFieldsGoOutAsTableIndexes() throws Exception {
        Request2 request = new Request2();
        request.id = "1";
        request.url = "/api";
        request.method = "GET";
        request.headers = new JSONObject().put("a", "b");
        HpackRequestCompressor compressor = new HpackRequestCompressor();

        byte[] first = compressor.encode(request, false);
        // literal with indexing: 0x40, name length, name, value length, value
        assertArrayEquals(new byte[]{0x40, 7, ':', 'm', 'e', 't', 'h', 'o', 'd', 3, 'G', 'E', 'T'},
                java.util.Arrays.copyOf(first, 13));

        byte[] second = compressor.encode(request, false);
        // four fields in the table; the oldest (:method) is index 4, the newest (a: b) index 1
        assertArrayEquals(new byte[]{(byte) 0x84, (byte) 0x83, (byte) 0x82, (byte) 0x81}, second);
    }
}
