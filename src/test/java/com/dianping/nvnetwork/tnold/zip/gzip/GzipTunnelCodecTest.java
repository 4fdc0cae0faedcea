package com.dianping.nvnetwork.tnold.zip.gzip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.dianping.nvnetwork.Request2;
import com.dianping.nvnetwork.tnold.zip.CompressionStats;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class GzipTunnelCodecTest {

    @Test
    public void requestIsSentAsGzippedJsonThatTheReceiverReadsBack() throws Exception {
        Request2 request = new Request2();
        request.id = "7";
        request.url = "https://app.example/api/orders";
        request.method = "POST";
        request.headers = new JSONObject().put("Content-Type", "application/json");

        byte[] wire = new GzipRequestCompressor().encode(request, true);
        GzipStringDecompressor decompressor = new GzipStringDecompressor();
        JSONObject json = new JSONObject(decompressor.decompressToString(wire));

        assertEquals("POST", json.getString("m"));
        assertEquals("https://app.example/api/orders", json.getString("u"));
        assertEquals("7", json.getString("i"));
        assertEquals("application/json", json.getJSONObject("h").getString("Content-Type"));
        CompressionStats stats = decompressor.drainStats();
        assertEquals(wire.length, stats.inputSize);
        assertEquals(0, decompressor.drainStats().inputSize);
    }

    @Test
    public void requestWithoutUrlFailsWithTheEncodeError() {
        Request2 request = new Request2();
        request.method = "GET";
        try {
            new GzipRequestCompressor().encode(request, true);
            fail();
        } catch (Exception e) {
            assertSame(GzipUtils.ENCODE_ERROR, e);
        }
    }

    @Test
    public void emptyBodiesPassUntouchedAndLeaveTheCounters() throws Exception {
        GzipBytesCompressor compressor = new GzipBytesCompressor();
        byte[] empty = new byte[0];
        assertSame(empty, compressor.compress(empty));
        assertEquals(0, compressor.drainStats().outputSize);
        byte[] body = "hello hello hello hello".getBytes("UTF-8");
        byte[] zipped = compressor.compress(body);
        assertArrayEquals(body, GzipUtils.decompress(zipped));
        assertEquals("", new GzipStringDecompressor().decompressToString(null));
    }

    @Test
    public void alreadyGzippedBodyIsCompressedAgain() throws Exception {
        byte[] body = GzipUtils.compress("hello hello hello hello".getBytes("UTF-8"));
        byte[] zipped = new GzipBytesCompressor().compress(body);
        assertArrayEquals(body, GzipUtils.decompress(zipped));
    }
}
