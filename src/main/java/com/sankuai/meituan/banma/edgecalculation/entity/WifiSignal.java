package com.sankuai.meituan.banma.edgecalculation.entity;

/**
 * A shop model's Wi-Fi as the model file gives it: "macMd5_idf_rssi".
 */
public class WifiSignal extends WifiInfo {
    private final double idf;
    private final double rssi;

    public WifiSignal(double idf, double rssi) {
        this.idf = idf;
        this.rssi = rssi;
    }

    @Override
    public double getIdf() {
        return idf;
    }

    @Override
    public double getRssi() {
        return rssi;
    }
}
