/*
 * Judges whether a WiFi scan matches a waybill's delivery model. The constructor builds a
 * DeliveryModelLoader from the stored normal or drainage model text. prepare loads the user WiFi
 * list unless in drainage mode, then parses the model into per-POI index vectors and a
 * MAC-to-(index, IDF) dictionary. A model failure is tolerated when a user WiFi list exists.
 * execute compares the scan against every POI and the user WiFi list: any hit gives STATE_IN,
 * otherwise STATE_OUT, with every snapshot attached.
 */
package com.meituan.banma.matrix.waybill.wifi.executor;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.matrix.waybill.exception.NoModelException;
import com.meituan.banma.matrix.waybill.exception.NoPoiException;
import com.meituan.banma.matrix.waybill.exception.SimException;
import com.meituan.banma.matrix.waybill.storage.IotStorageHelper;
import com.meituan.banma.matrix.waybill.wifi.entity.PoiEntity;
import com.meituan.banma.matrix.waybill.wifi.entity.WifiEntity;
import com.meituan.banma.matrix.waybill.wifi.loader.DeliveryModelLoader;
import com.meituan.banma.matrix.waybill.wifi.loader.base.DataLoader;
import com.sankuai.meituan.banma.edgecalculation.SimilarityCalculator;
import com.sankuai.meituan.banma.edgecalculation.entity.SimilaritySnapshot;
import com.sankuai.meituan.banma.edgecalculation.entity.WifiIdfEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeliverySimExecutor extends Executor {

    private long id;

    private static final String TAG = "smartdevice->DeliverySimExecutor";

    // 配送场景
    private DataLoader loader;

    /**
     * PoiEntity defines no equals or hashCode, so each loaded entity is its own key.
     */
    private Map<PoiEntity, Map<Long, Double>> aoiVector = new HashMap<>();

    private Map<String, WifiIdfEntry> wifiDict = new HashMap<>();

    /**
     * A regular expression: TextUtils.split takes a pattern, so the pipe character must be escaped
     * to split literally.
     */
    private final static String SPLIT_CHAR = "\\|";

    // 水阀引流标记，为true时使用引流模型且不加载用户wifi
    private boolean isDrainageEnvironment = false;

    public DeliverySimExecutor(long id) {
        this.id = id;
        loader = new DeliveryModelLoader(id, IotStorageHelper.userStorage().getWifiModel(id));
    }

    /**
     * Checks run in order. A loader that is not ready or reports zero WiFi entries throws
     * NoModelException. An empty POI list throws NoPoiException. The manager maps these to
     * different saved statuses.
     */
    private void assertNormalModel() {
        if (!loader.isLoaderReady()) {
            throw new NoModelException("model is not ready" + loader.toString());
        }
        if (0 >= loader.getWifiCount()) {
            throw new NoModelException("model is not ready" + loader.toString());
        }

        List<PoiEntity> poiEntityList = loader.loadPoiEntities();
        if (poiEntityList == null || poiEntityList.isEmpty()) {
            throw new NoPoiException("data is Not In Model" + loader.toString());
        }

        for (PoiEntity poiEntity : poiEntityList) {
            String vectorJson = poiEntity.getVector();
            Map<Long, Double> vector = VectorConverter.getVector(vectorJson);
            aoiVector.put(poiEntity, vector);
        }

        List<WifiEntity> wifiEntityList = loader.loadWifiEntities();
        for (WifiEntity wifiEntity : wifiEntityList) {
            long idx = wifiEntity.getIndex();
            double idf = wifiEntity.getIdf();
            WifiIdfEntry idfEntry = new WifiIdfEntry(idx, idf);
            wifiDict.put(wifiEntity.getMac(), idfEntry);
        }

    }

    /**
     * 将扫描结果转换为向量后进行判定
     */
    @Override
    public ExecutorResult execute(List<ScanResult> scanResultList) throws SimException {
        // Turns the scan into hashed-BSSID-to-level form before the similarity step.
        Map<String, Long> scanMap = VectorConverter.convertWifiList2SV(scanResultList);
        MatrixLog.d(TAG,"execute waybillId: " + id + "scanWifi：" + IotJson.toJson(scanMap));
        return execute(scanMap);
    }

    /**
     * Stays empty when storage has no user WiFi or holds "-1"; an empty set turns off both the
     * user-WiFi match and the model-failure fallback.
     */
    private Set<String> userWifiModel = new HashSet<>();

    @Override
    public void prepare() throws SimException {
        if (!isDrainageEnvironment) {
            // 非水阀引流场景，加载用户wifi
            String userWifi = IotStorageHelper.userStorage().getUserWifi(id);
            if (!TextUtils.isEmpty(userWifi) && !TextUtils.equals(userWifi, "-1")) {
                this.userWifiModel = new HashSet<>(Arrays.asList(TextUtils.split(userWifi, SPLIT_CHAR)));
            }
        }

        // Model errors are rethrown only when no user WiFi is known. Example: with user WiFi "a|b"
        // and an unloadable model, prepare succeeds, aoiVector may be empty, and execute relies on
        // matchUserWifi alone.
        try {
            assertNormalModel();
        } catch (Exception e) {
            if (userWifiModel.isEmpty()) {
                throw e;
            }
        }
    }

    /**
     * Starts at STATE_OUT, and any snapshot with result 1 upgrades it to STATE_IN. POI snapshots
     * come first, in HashMap iteration order, and the user-WiFi snapshot, if any, comes last.
     */
    public ExecutorResult execute(Map<String, Long> scanMap) {
        ExecutorResult executorResult = new ExecutorResult();
        List<SimilaritySnapshot> snapshots = new ArrayList<>();
        executorResult.snapshots = snapshots;
        executorResult.result = ExecutorResult.STATE_OUT;

        for (Map.Entry<PoiEntity, Map<Long, Double>> entry : aoiVector.entrySet()) {
            PoiEntity poi = entry.getKey();
            Map<Long, Double> inputPoiVector = entry.getValue();
            double intersectRatio = poi.getIntersectRatio();
            double threshold = poi.getThreshold();
            SimilaritySnapshot snapshot = SimilarityCalculator.computeSimilarity(wifiDict, inputPoiVector, scanMap, threshold, intersectRatio);
            snapshots.add(snapshot);
            if (snapshot.getResult() == 1) {
                executorResult.result = ExecutorResult.STATE_IN;
            }
        }

        if (!userWifiModel.isEmpty()) {
            SimilaritySnapshot snapshotUserWifi = SimilarityCalculator.matchUserWifi(scanMap.keySet(), userWifiModel);
            if (snapshotUserWifi.getResult() == 1
                    && executorResult.result != ExecutorResult.STATE_IN) {
                executorResult.result = ExecutorResult.STATE_IN;
            }

            snapshots.add(snapshotUserWifi);
        }

        MatrixLog.d(TAG, (isDrainageEnvironment ? "drainage " : "") + "waybillId: " + id + "判定结果：" + executorResult);

        return executorResult;
    }

    /**
     * 引流模型专用构造函数
     */
    public DeliverySimExecutor(long wayBillId, boolean isDrainageEnvironment) {
        this.id = wayBillId;
        this.isDrainageEnvironment = isDrainageEnvironment;
        if (!isDrainageEnvironment) {
            // 非水阀引流场景，使用wifi识别模型
            loader = new DeliveryModelLoader(id, IotStorageHelper.userStorage().getWifiModel(wayBillId));
        } else {
            loader = new DeliveryModelLoader(id, IotStorageHelper.userStorage().getWiFiDrainageModel(wayBillId));
        }
    }

    /**
     * 使用传入的模型数据构造
     */
    public DeliverySimExecutor(String model) {
        // Builds from caller-supplied model text with loader id -1. The id field keeps its default
        // of 0.
        this.loader = new DeliveryModelLoader(-1, model);
    }

    /**
     * Nothing to release; the parsed vectors and dictionary are dropped together with the object.
     */
    @Override
    public void destroy() {
    }
}
