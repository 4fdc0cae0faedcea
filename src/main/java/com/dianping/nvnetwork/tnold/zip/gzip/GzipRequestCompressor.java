/*
 * Serializes a Request2 into a small JSON object with keys m, h, u and i, then gzips its text
 * through GzipUtils.compressBytes. No counters are kept, so drainStats hands back
 * CompressionUtils.EMPTY_STATS. The hasZipReq argument is not read.
 */
package com.dianping.nvnetwork.tnold.zip.gzip;

import com.dianping.nvnetwork.Request2;
import com.dianping.nvnetwork.tnold.zip.CompressionStats;
import com.dianping.nvnetwork.tnold.zip.CompressionUtils;
import com.dianping.nvnetwork.tnold.zip.RequestCompressor;

import org.json.JSONObject;

public final class GzipRequestCompressor implements RequestCompressor {
    @Override
    public final CompressionStats drainStats() {
        return CompressionUtils.EMPTY_STATS;
    }

    @Override
    public final byte[] encode(Request2 request, boolean hasZipReq) throws Exception {
        try {
            // Validation runs first, and a failure here ends in ENCODE_ERROR just like a JSON or
            // gzip failure.
            CompressionUtils.checkRequest(request);
            JSONObject json = new JSONObject();
            json.put("m", request.method);
            Object headers = request.headers;
            // A null header map becomes an empty object, so the key "h" is always present in the
            // JSON.
            json.put("h", headers == null ? new JSONObject() : headers);
            json.put("u", request.url);
            json.put("i", request.id);
            // getBytes() with no argument encodes the JSON text in the platform default charset.
            return GzipUtils.compressBytes(json.toString().getBytes());
        } catch (Exception e) {
            throw GzipUtils.ENCODE_ERROR;
        }
    }
}
