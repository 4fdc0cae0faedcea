/*
 * Decides whether a Wi-Fi scan matches any shop vector in a model. Each constructor picks a model
 * string, either from storage for a waybill (regular or drainage) or passed in directly, and hands
 * it to a PoiModelLoader. prepare() must run before execute, because it checks that the loader has
 * vectors and then stores them. execute(List<ScanResult>) turns the scan into a map from the MD5
 * of each lowercase BSSID to its signal level. execute(Map) then compares that map with every
 * vector. Subclasses override getIotStorage() and getModelKey() to change where the model is read
 * from and how it is labelled.
 */
package com.meituan.banma.matrix.waybill.wifi.executor;

import android.net.wifi.ScanResult;

import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.matrix.utils.MD5Utils;
import com.meituan.banma.matrix.waybill.exception.NoModelException;
import com.meituan.banma.matrix.waybill.exception.NoPoiException;
import com.meituan.banma.matrix.waybill.exception.SimException;
import com.meituan.banma.matrix.waybill.storage.BaseIotStorage;
import com.meituan.banma.matrix.waybill.storage.IotStorageHelper;
import com.meituan.banma.matrix.waybill.wifi.entity.ShopVector;
import com.meituan.banma.matrix.waybill.wifi.loader.PoiModelLoader;
import com.sankuai.meituan.banma.edgecalculation.entity.SimilarityResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于店铺向量的POI策略，支持客户端自定义数据源
 */
public class WifiArrivePoiExecutor extends Executor {

    private static final String TAG = "smartdevice->WifiArrivePoiExecutor";

    // 是否使用引流（drainage）模型
    private boolean isDrainageEnvironment;

    /**
     * Waybill id, used only in log lines; it stays 0 when the model string is passed in directly.
     */
    private long id;
    private PoiModelLoader loader;
    /**
     * Stays null until prepare() succeeds; execute(Map) iterates it, so prepare() must come first.
     */
    private List<ShopVector> vectors;

    public WifiArrivePoiExecutor(long waybillId) {
        this.id = waybillId;

        // getIotStorage() and getModelKey() may be overridden, and the subclass versions are used
        // even here inside the constructor.
        loader = new PoiModelLoader(getIotStorage().getWifiModel(waybillId), getModelKey());
    }

    public WifiArrivePoiExecutor(long waybillId, boolean isDrainageEnvironment) {
        this.id = waybillId;
        this.isDrainageEnvironment = isDrainageEnvironment;
        // Only the model source changes; parsing, judging and the model key are the same in both
        // cases.
        if (!isDrainageEnvironment) {
            loader = new PoiModelLoader(getIotStorage().getWifiModel(waybillId), getModelKey());
        } else {
            loader = new PoiModelLoader(getIotStorage().getWiFiDrainageModel(waybillId), getModelKey());
        }
    }

    /**
     * Uses the given model string as is; id stays 0 and isDrainageEnvironment stays false.
     */
    public WifiArrivePoiExecutor(String model) {
        loader = new PoiModelLoader(model, getModelKey());
    }

    public BaseIotStorage getIotStorage() {
        return IotStorageHelper.poiStorage();
    }

    public String getModelKey() {
        return "IOT_POI_WIFI_MODEL";
    }

    @Override
    public void prepare() throws SimException {
        // Readiness means at least one shop vector was parsed. An empty or "-1" model raises
        // NoModelException; a non-empty model that yielded no vectors raises NoPoiException.
        if (!loader.isLoaderReady()) {
            if (loader.isModelEmpty()) {
                throw new NoModelException("model is not ready" + loader.toString());
            } else {
                throw new NoPoiException("model is empty" + loader.toString());
            }
        }
        vectors = loader.loadShopVectors();
    }

    @Override
    public void destroy() {
    }

    @Override
    public ExecutorResult execute(List<ScanResult> scanResults) throws SimException {
        Map<String, Long> rssiMap = new HashMap<>();
        for (final ScanResult scanResult : scanResults) {
            // Keys must match the MD5 MAC keys in the model. If a BSSID appears twice, the later
            // level overwrites the earlier one.
            rssiMap.put(MD5Utils.getMD5Str(scanResult.BSSID.toLowerCase()), (long)scanResult.level);
        }

        MatrixLog.d(TAG, "" + getModelKey() + " execute waybillId: " + id + " scanWifi：" + IotJson.toJson(rssiMap));
        MatrixLog.d(TAG, "" + getModelKey() + " execute waybillId: " + id + " model：" + loader.getModel());

        return execute(rssiMap);
    }

    /**
     * Callers may pass a prepared map directly; its keys must already be MD5 hashes of lowercase
     * BSSIDs.
     */
    public ExecutorResult execute(Map<String, Long> wifiLevelMap) {
        ExecutorResult result = new ExecutorResult();
        result.snapshots = new ArrayList<>();
        result.snapshotExtras = new ArrayList<>();
        // Starts at 2 and becomes 1 once any vector's status is 1. For example, statuses 0, 1, 0
        // give 1. snapshots and snapshotExtras stay parallel, so index i pairs a comparison with
        // its poiId.
        result.result = 2;
        for (ShopVector vector : vectors) {
            // Each vector carries its own threshold and default idf, so every shop is judged on
            // its own terms.
            SimilarityResult res = com.sankuai.meituan.banma.edgecalculation.WifiSimilarity.compare(vector.wifiInfo, wifiLevelMap, vector.similarityThreshold, vector.defaultIdf);
            result.snapshots.add(res);
            result.snapshotExtras.add(vector.poiId);
            if (res.getStatus() == 1) {
                result.result = 1;
            }
        }
        String drainageLog = "";
        if (isDrainageEnvironment) {
            drainageLog = "drainage ";
        }
        MatrixLog.d(TAG, "" + getModelKey() + " " + drainageLog + " waybillId: " + id + "判定结果：" + result);
        return result;
    }

}
