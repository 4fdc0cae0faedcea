/*
 * Public-field holder for one shop's WiFi vector: WifiInfo entries by string key, plus a default
 * IDF and a similarity threshold.
 */
package com.meituan.banma.matrix.waybill.wifi.entity;

import androidx.annotation.Keep;

import com.sankuai.meituan.banma.edgecalculation.entity.WifiInfo;

import java.util.Map;

@Keep
public class ShopVector {

    public String poiId;

    public double defaultIdf;

    public double similarityThreshold;

    public Map<String, WifiInfo> wifiInfo;
}
