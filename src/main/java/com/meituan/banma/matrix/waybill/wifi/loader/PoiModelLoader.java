/*
 * Parses a shop-vector model string once, in the constructor, into ShopVector objects for the
 * executor. isModelEmpty records whether the string was empty or "-1", which lets the executor
 * tell a missing model from one that yielded no vectors. A parse exception is caught and reported
 * once per distinct string when the monitor switch is on. Shops parsed before the failure are
 * kept.
 */
package com.meituan.banma.matrix.waybill.wifi.loader;

import android.text.TextUtils;

import com.alibaba.android.bindingx.core.internal.b;
import com.meituan.banma.matrix.base.monitor.MatrixMonitor;
import com.meituan.banma.matrix.waybill.config.IotConfigModel;
import com.meituan.banma.matrix.waybill.wifi.entity.ShopVector;
import com.meituan.banma.matrix.waybill.wifi.loader.base.NewDataLoader;
import com.sankuai.meituan.banma.edgecalculation.entity.WifiSignal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 基于店铺向量的模型数据加载实现类
 */
public class PoiModelLoader extends NewDataLoader {

    private static final String TAG = "PoiModelLoader";
    /**
     * Shared across instances, so each failing model string is reported at most once per process.
     */
    private static final Set<String> PARSE_ERROR_REPORTED = new HashSet<>();

    private static final String SPLIT_KEY = "----";
    private List<ShopVector> shopVectors = new ArrayList<>();
    private boolean isModelEmpty = false;
    private String modelKey;
    private String model;

    /**
     * 构造方法，
     * data格式：多个店铺以"----"分隔，每个店铺为 poi_id#mac_值1_值2,mac_值1_值2...#defaultIdf#similarityThreshold
     *
     * @param data
     */
    public PoiModelLoader(String data, String modelKey) {
        isModelEmpty = TextUtils.isEmpty(data) || TextUtils.equals(data, "-1");
        this.model = data;
        this.modelKey = modelKey;
        try {
            parse(data);
        } catch (Throwable throwable) {
            if (IotConfigModel.getInstance().iotJudgeMonitorSwitch() && !PARSE_ERROR_REPORTED.contains(data)) {
                // The report carries the raw model and the key this loader was built with.
                HashMap map = b.mapOf("model", data);
                map.put("modelType", this.modelKey);
                MatrixMonitor.report2DaBai("iotModelParseError", map, 1);
                PARSE_ERROR_REPORTED.add(data);
            }
        }
    }

    @Override
    public boolean isLoaderReady() {
        // Ready once at least one shop parsed; a failure after the first shop still leaves it
        // ready with fewer shops.
        return !shopVectors.isEmpty();
    }

    @Override
    public List<ShopVector> loadShopVectors() {
        // Returns the internal list, not a copy.
        return shopVectors;
    }

    public boolean isModelEmpty() {
        return isModelEmpty;
    }

    public String getModel() {
        return model;
    }

    /**
     * 解析data，生成ShopVector
     */
    private void parse(String data) {
        if (TextUtils.isEmpty(data) || TextUtils.equals(data, "-1")) {
            return;
        }
        // "p1#m1_1.0_2.0,m2_3.0_4.0#0.5#0.7" gives poiId "p1", defaultIdf 0.5, similarityThreshold
        // 0.7 and wifiInfo keys m1 and m2, with their two numbers passed to WifiSignal. A shop
        // with fewer than four "#" fields throws.
        String[] shops = data.split(SPLIT_KEY);
        for (String shop : shops) {
            ShopVector shopVector = new ShopVector();
            String[] shopProperties = shop.split("#");
            shopVector.poiId = shopProperties[0];
            shopVector.defaultIdf = Double.parseDouble(shopProperties[2]);
            shopVector.similarityThreshold = Double.parseDouble(shopProperties[3]);
            shopVector.wifiInfo = new HashMap<>();

            String[] wifiListPairs = shopProperties[1].split(",");
            for (String pair : wifiListPairs) {
                String[] wifiTriples = pair.split("_");
                String wifiMacMd5 = wifiTriples[0];
                WifiSignal signal = new WifiSignal(Double.parseDouble(wifiTriples[1]),
                        Double.parseDouble(wifiTriples[2]));
                // A repeated MD5 within one shop keeps the last signal.
                shopVector.wifiInfo.put(wifiMacMd5, signal);
            }

            // A shop is added only after all its fields parse, so a half-parsed shop is never
            // kept.
            shopVectors.add(shopVector);
        }
    }
}
