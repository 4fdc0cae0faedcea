/*
 * Contract for decoding compressed bytes into a String, with size statistics drained separately.
 */
package com.dianping.nvnetwork.tnold.zip;

public interface StringDecompressor {

    CompressionStats drainStats();

    String decompressToString(byte[] data) throws Exception;
}
