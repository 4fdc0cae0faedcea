package com.dianping.nvnetwork.tnold.zip.old;

import com.dianping.nvnetwork.Request2;
import com.dianping.nvnetwork.tnold.zip.CompressionStats;
import com.dianping.nvnetwork.tnold.zip.CompressionUtils;
import com.dianping.nvnetwork.tnold.zip.RequestCompressor;

/** The uncompressed request format: the request's JSON as bytes. */
public final class OldRequestCompressor implements RequestCompressor {
    @Override
    public CompressionStats drainStats() {
        return CompressionUtils.EMPTY_STATS;
    }

    @Override
    public byte[] encode(Request2 request, boolean hasZipReq) throws Exception {
        return OldRequestEncoder.toJsonBytes(request);
    }
}
