/*
 * Contract for compressing a byte array, with size statistics read separately through drainStats.
 */
package com.dianping.nvnetwork.tnold.zip;

public interface BytesCompressor {

    CompressionStats drainStats();

    byte[] compress(byte[] data) throws Exception;
}
