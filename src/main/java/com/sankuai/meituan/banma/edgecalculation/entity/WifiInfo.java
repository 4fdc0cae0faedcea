package com.sankuai.meituan.banma.edgecalculation.entity;

/**
 * One Wi-Fi of a shop's model: its weight (IDF: rarer networks tell more) and the signal strength usually seen at
 * the shop, in dBm.
 */
public abstract class WifiInfo {
    public abstract double getIdf();

    public abstract double getRssi();
}
