package com.sankuai.meituan.banma.edgecalculation.entity;

/**
 * A Wi-Fi of a delivery model's dictionary: its position in the model's vectors and its IDF weight.
 */
public class WifiIdfEntry {
    public final long index;
    public final double idf;

    public WifiIdfEntry(long index, double idf) {
        this.index = index;
        this.idf = idf;
    }
}
