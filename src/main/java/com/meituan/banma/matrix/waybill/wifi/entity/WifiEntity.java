package com.meituan.banma.matrix.waybill.wifi.entity;

/**
 * One Wi-Fi of a delivery model's dictionary: its MAC, its position in the model's vectors and its IDF weight.
 */
public class WifiEntity {
    private String mac;
    private int index;
    private double idf;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public double getIdf() {
        return idf;
    }

    public void setIdf(double idf) {
        this.idf = idf;
    }
}
