package com.dianping.nvnetwork.tnold.zip.gzip;

import com.dianping.nvnetwork.Request2;
import com.dianping.nvnetwork.tnold.zip.CompressionStats;
import com.dianping.nvnetwork.tnold.zip.RequestEncoder;
import com.dianping.nvnetwork.tnold.zip.old.OldRequestEncoder;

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
            byte[] plain = OldRequestEncoder.toJsonBytes(request);
            byte[] zipped = GzipUtils.compressBytes(plain);
            inputSize = plain.length;
            outputSize = zipped.length;
            return zipped;
        } catch (Exception e) {
            throw GzipUtils.ENCODE_ERROR;
        }
    }
}
