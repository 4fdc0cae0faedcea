/*
 * Gzips byte arrays through GzipUtils and remembers the sizes from the latest successful
 * compression until drainStats reads them and resets them to zero. Any failure inside compression
 * surfaces as the shared GzipUtils.COMPRESS_ERROR.
 */
package com.dianping.nvnetwork.tnold.zip.gzip;

import com.dianping.nvnetwork.tnold.zip.BytesCompressor;
import com.dianping.nvnetwork.tnold.zip.CompressionStats;
import com.dianping.nvnetwork.tnold.zip.CompressionUtils;

public final class GzipBytesCompressor implements BytesCompressor {
    public int inputSize = 0;
    public int outputSize = 0;

    @Override
    public final CompressionStats drainStats() {
        int input = this.inputSize;
        int output = this.outputSize;
        // Zeroing here means a second drain with no compression in between reports 0 in and 0 out.
        this.inputSize = 0;
        this.outputSize = 0;
        return new CompressionStats(input, output);
    }

    @Override
    public final byte[] compress(byte[] data) throws Exception {
        // Input that CompressionUtils.isEmpty accepts is returned as is, and the counters keep
        // their earlier values.
        if (CompressionUtils.isEmpty(data)) {
            return data;
        }
        try {
            byte[] convert = GzipUtils.compress(data);
            // Counters are overwritten, not summed, so only the last call is reported.
            this.inputSize = data.length;
            this.outputSize = convert.length;
            return convert;
        } catch (Exception e) {
            // The original exception is dropped and the shared instance is thrown in its place.
            throw GzipUtils.COMPRESS_ERROR;
        }
    }
}
