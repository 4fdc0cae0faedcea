/*
 * Immutable pair of byte counts: the size before and the size after one compression or
 * decompression step.
 */
package com.dianping.nvnetwork.tnold.zip;

public final class CompressionStats {
    public final int inputSize;
    public final int outputSize;

    public CompressionStats(int inputSize, int outputSize) {
        this.inputSize = inputSize;
        this.outputSize = outputSize;
    }
}
