/*
 * Gunzips bytes through GzipUtils.convert and decodes them to a String. It records the compressed
 * and decompressed sizes of the latest call until drainStats reads them and zeroes them. Empty
 * input yields "", and failures become GzipUtils.DECOMPRESS_ERROR.
 */
package com.dianping.nvnetwork.tnold.zip.gzip;

import com.dianping.nvnetwork.tnold.zip.CompressionStats;
import com.dianping.nvnetwork.tnold.zip.CompressionUtils;
import com.dianping.nvnetwork.tnold.zip.StringDecompressor;

public final class GzipStringDecompressor implements StringDecompressor {
    public int inputSize = 0;
    public int outputSize = 0;

    @Override
    public final CompressionStats drainStats() {
        int input = this.inputSize;
        int output = this.outputSize;
        this.inputSize = 0;
        this.outputSize = 0;
        return new CompressionStats(input, output);
    }

    @Override
    public final String decompressToString(byte[] data) throws Exception {
        if (CompressionUtils.isEmpty(data)) {
            return "";
        }
        try {
            // The input size is stored before conversion, so a failed call leaves the new input
            // size paired with the previous output size.
            this.inputSize = data.length;
            byte[] convert = GzipUtils.convert(data);
            this.outputSize = convert.length;
            // The bytes are decoded in the platform default charset.
            return new String(convert);
        } catch (Exception e) {
            throw GzipUtils.DECOMPRESS_ERROR;
        }
    }
}
