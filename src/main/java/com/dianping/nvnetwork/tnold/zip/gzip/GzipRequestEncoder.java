package com.dianping.nvnetwork.tnold.zip.gzip;

import com.dianping.nvnetwork.Request2;
import com.dianping.nvnetwork.tnold.zip.CompressionStats;
import com.dianping.nvnetwork.tnold.zip.CompressionUtils;
import com.dianping.nvnetwork.tnold.zip.RequestEncoder;

import org.json.JSONObject;

/** Gzips the request's JSON and keeps the sizes before and after until they are drained. */
public final class GzipRequestEncoder implements RequestEncoder {
    private int inputSize;
    private int outputSize;

    @Override
    public CompressionStats drainStats() {
        CompressionStats stats = new CompressionStats(inputSize, outputSize);
        inputSize = 0;
        outputSize = 0;
        return stats;
    }

    @Override
    public byte[] encode(Request2 request, boolean hasZipReq) throws Exception {
        try {
            CompressionUtils.checkRequest(request);
            JSONObject json = new JSONObject();
            json.put("m", request.method);
            json.put("h", request.headers == null ? new JSONObject() : request.headers);
            json.put("u", request.url);
            json.put("i", request.id);
            byte[] plain = json.toString().getBytes("UTF-8");
            byte[] zipped = GzipUtils.compressBytes(plain);
            inputSize = plain.length;
            outputSize = zipped.length;
            return zipped;
        } catch (Exception e) {
            throw GzipUtils.ENCODE_ERROR;
        }
    }
}
