/*
 * Parses a delivery model string once, in the constructor, into a MAC-keyed map of WifiEntity and
 * a list of PoiEntity. Any exception during parsing is caught; what was parsed before it is kept,
 * and the failure is reported once per distinct string when the monitor switch is on. Readiness
 * only checks that the raw string is non-empty. This loader serves the entity-based methods, and
 * loadShopVectors comes back null from the base class.
 */
package com.meituan.banma.matrix.waybill.wifi.loader;

import android.text.TextUtils;

import androidx.appcompat.view.TextBuilders;

import com.meituan.banma.matrix.base.monitor.MatrixMonitor;
import com.meituan.banma.matrix.waybill.config.IotConfigModel;
import com.meituan.banma.matrix.waybill.wifi.entity.PoiEntity;
import com.meituan.banma.matrix.waybill.wifi.entity.WifiEntity;
import com.meituan.banma.matrix.waybill.wifi.loader.base.BaseDataLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * iot model解析
 */
public class DeliveryModelLoader extends BaseDataLoader {

    /**
     * Shared by all instances, so each failing model string is reported at most once per process.
     * It grows by one entry per distinct failing string.
     */
    private static final Set<String> PARSE_ERROR_REPORTED = new HashSet<>();
    private static final String SPLIT_KEY = "_";

    private long waybillId;
    private String data;
    private List<PoiEntity> poiEntities = new ArrayList<>();
    private Map<String, WifiEntity> wifiEntities = new HashMap<>();

    public DeliveryModelLoader(long waybillId, String data) {
        this.waybillId = waybillId;
        this.data = data;
        try {
            parse();
        } catch (Throwable throwable) {
            // The reported modelType is always the destination key, whatever the model came from.
            if (IotConfigModel.getInstance().iotJudgeMonitorSwitch() && !PARSE_ERROR_REPORTED.contains(data)) {
                MatrixMonitor.report2DaBai("iotModelParseError",
                        TextBuilders.mapOf("model", data, "modelType",
                                "IOT_DESTINATION_WIFI_MODEL"), 1);
                PARSE_ERROR_REPORTED.add(data);
            }
        }
    }

    /**
     * 解析 model 数据
     */
    private void parse() {
        // Empty and "-1" both mean no model, which leaves both collections empty.
        if (TextUtils.isEmpty(data) || TextUtils.equals(data, "-1")) {
            return;
        }
        // Expects at least four parts: [0] wifi dictionary, [1] shops, [2] threshold, [3]
        // intersect ratio. For example, "aa,0,1.5#bb,1,2.0_101,v_0.8_0.5" gives two wifi entities
        // and poi 101 with threshold 0.8 and ratio 0.5. Fewer parts throw, and the constructor
        // catches it.
        String[] split = data.split(SPLIT_KEY);
        // Both numbers are parsed before any entity is stored, so a bad number leaves both
        // collections empty.
        double threshold = Double.parseDouble(split[2]);
        double intersectRatio = Double.parseDouble(split[3]);
        String wifiDictData = split[0];
        String shopData = split[1];
        String[] wifiDicts = wifiDictData.split("#");
        for (String wifiDict : wifiDicts) {
            WifiEntity wifiEntity = parseWifiDict(wifiDict);
            if (wifiEntity != null) {
                // A duplicate MAC keeps the entry parsed last.
                wifiEntities.put(wifiEntity.getMac(), wifiEntity);
            }
        }
        String[] shops = shopData.split("#");
        for (String shop : shops) {
            PoiEntity poiEntity = parsePoiData(shop);
            if (poiEntity != null) {
                // Every poi gets the same model-wide threshold and intersect ratio.
                poiEntity.setIntersectRatio(intersectRatio);
                poiEntity.setThreshold(threshold);
                poiEntities.add(poiEntity);
            }
        }
    }

    /**
     * 解析店铺数据信息
     */
    private PoiEntity parsePoiData(String shop) {
        String[] sp = shop.split(",");
        // An entry that is not exactly "poiId,vector" is skipped, but a non-numeric poiId throws
        // and stops parsing of the remaining shops.
        if (sp.length != 2) {
            return null;
        }
        PoiEntity poiEntity = new PoiEntity();
        poiEntity.setPoiId(Long.parseLong(sp[0]));
        poiEntity.setVector(sp[1]);
        return poiEntity;
    }

    /**
     * 解析 wifi 头字典信息
     */
    private WifiEntity parseWifiDict(String wifiDict) {
        String[] sp = wifiDict.split(",");
        // Expects "mac,index,idf". An entry with any other number of fields is skipped.
        if (sp.length != 3) {
            return null;
        }
        WifiEntity wifiEntity = new WifiEntity();
        wifiEntity.setIndex(Integer.parseInt(sp[1]));
        wifiEntity.setIdf(Double.parseDouble(sp[2]));
        wifiEntity.setMac(sp[0]);
        return wifiEntity;
    }

    @Override
    public boolean isLoaderReady() {
        // Also true for "-1" and for data whose parsing failed, since only the raw string is
        // checked.
        return !TextUtils.isEmpty(data);
    }

    @Override
    public List<WifiEntity> loadWifiEntities() {
        // Returns a new list in map iteration order, not ordered by index.
        return new ArrayList<>(wifiEntities.values());
    }

    @Override
    public List<WifiEntity> loadWifiEntities(List<String> wifiMacs) {
        List<WifiEntity> temp = new ArrayList<>();
        // MACs not in the dictionary are dropped; results keep the order of the input list.
        for (String wifiMac : wifiMacs) {
            if (wifiEntities.containsKey(wifiMac)) {
                temp.add(wifiEntities.get(wifiMac));
            }
        }
        return temp;
    }

    @Override
    public int getWifiCount() {
        return wifiEntities.size();
    }

    @Override
    public List<PoiEntity> loadPoiEntities() {
        // Returns the internal list itself, so a caller's changes affect the loader.
        return poiEntities;
    }
}
