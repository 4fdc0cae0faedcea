/*
 * Keeps per-place POI detection data in its own CipStorage file under "matrix:poi:". This covers
 * Bluetooth judge records stored as JSON, plus polygon models, layered-detect models and polygon
 * experiment ids, each in a normal and a drainage variant, stored as plain strings. Every key is a
 * prefix followed by the place id. The JSON readers return null for a null or empty stored string,
 * the string readers return the raw stored value, and remove(long) clears the base entries and all
 * eight prefixed keys for the place.
 */
package com.meituan.banma.matrix.waybill.storage.impls;

import android.text.TextUtils;

import androidx.profileinstaller.ModuloAndPrefix;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.banma.matrix.base.MatrixBaseInit;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.matrix.waybill.judge.record.BleJudgeRecord;
import com.meituan.banma.matrix.waybill.storage.BaseIotStorage;

import java.util.Map;

public class PoiStorage extends BaseIotStorage {
    /**
     * Each prefix is joined directly to the place id, so "polygon:model:" with 5 gives
     * "polygon:model:5", while "drainage:polygon:model" with 5 gives "drainage:polygon:model5".
     */
    private static final String NAMESPACE_BLE_JUDGE = "ble:judge";
    private static final String NAMESPACE_BLE_JUDGES = "ble:judges";
    private static final String NAMESPACE_POLYGON_MODEL = "polygon:model:";
    private static final String NAMESPACE_DRAINAGE_POLYGON_MODEL = "drainage:polygon:model";
    private static final String NAMESPACE_POLYGON_EXPERIMENT_ID = "polygon:experiment_id:";
    private static final String NAMESPACE_DRAINAGE_POLYGON_EXPERIMENT_ID = "drainage:polygon:experiment_id:";
    private static final String NAMESPACE_POI_LAYERED_DETECT_MODEL = "layered:model:";
    private static final String NAMESPACE_POI_LAYERED_DETECT_DRAINAGE_MODEL = "layered:drainage:model";

    /**
     * 缓存店铺蓝牙探测记录
     */
    public void cacheBleJudgeRecord(long detectPlaceId, BleJudgeRecord bleJudgeRecord) {
        // IotJson serializes the record before it is saved, and the key comes from
        // ModuloAndPrefix.prefixed with the place id and the prefix.
        save(ModuloAndPrefix.prefixed(detectPlaceId, NAMESPACE_BLE_JUDGE), IotJson.toJson(bleJudgeRecord));
    }

    /**
     * 缓存店铺多条蓝牙探测记录
     */
    public void cacheBleJudgesRecord(long detectPlaceId, Map<String, BleJudgeRecord> bleJudgesRecord) {
        // The whole map is serialized into one JSON string under a single key for each place.
        save(ModuloAndPrefix.prefixed(detectPlaceId, NAMESPACE_BLE_JUDGES), IotJson.toJson(bleJudgesRecord));
    }

    /**
     * 获取店铺蓝牙探测记录
     */
    public BleJudgeRecord getBleJudgeRecord(long detectPlaceId) {
        // A null or empty stored string gives null without calling the JSON parser.
        String bleJudgeRecordString = get(NAMESPACE_BLE_JUDGE + detectPlaceId);
        return TextUtils.isEmpty(bleJudgeRecordString) ? null
                : IotJson.fromJson(bleJudgeRecordString, BleJudgeRecord.class);
    }

    /**
     * 获取店铺多条蓝牙探测记录
     */
    public Map<String, BleJudgeRecord> getBleJudgesRecord(long detectPlaceId) {
        String bleJudgesRecordString = get(NAMESPACE_BLE_JUDGES + detectPlaceId);
        // A TypeToken supplies the generic Map<String, BleJudgeRecord> type, which a plain class
        // literal cannot express, so the entries are rebuilt as BleJudgeRecord values; the cast is
        // unchecked.
        return TextUtils.isEmpty(bleJudgesRecordString) ? null
                : (Map<String, BleJudgeRecord>) IotJson.fromJson(bleJudgesRecordString, new TypeToken<Map<String, BleJudgeRecord>>() {
                }.getType());
    }

    /**
     * The string getters return whatever get returns for the concatenated key, with no parsing and
     * no default.
     */
    public String getDrainagePolygonExperimentId(long detectPlaceId) {
        return get(NAMESPACE_DRAINAGE_POLYGON_EXPERIMENT_ID + detectPlaceId);
    }

    public String getDrainagePolygonModel(long detectPlaceId) {
        return get(NAMESPACE_DRAINAGE_POLYGON_MODEL + detectPlaceId);
    }

    public String getLayeredDetectDrainageModel(long detectPlaceId) {
        return get(NAMESPACE_POI_LAYERED_DETECT_DRAINAGE_MODEL + detectPlaceId);
    }

    public String getLayeredDetectModel(long detectPlaceId) {
        return get(NAMESPACE_POI_LAYERED_DETECT_MODEL + detectPlaceId);
    }

    public String getPolygonExperimentId(long detectPlaceId) {
        return get(NAMESPACE_POLYGON_EXPERIMENT_ID + detectPlaceId);
    }

    public String getPolygonModel(long detectPlaceId) {
        return get(NAMESPACE_POLYGON_MODEL + detectPlaceId);
    }

    @Override
    public CipStorage getStorage() {
        if (storageCenter == null) {
            storageCenter = CipStorage.getInstance(MatrixBaseInit.appContext(), 2, "banma_matrix_iot_poi_storage");
        }
        return storageCenter;
    }

    @Override
    public String namespace() {
        return "matrix:poi:";
    }

    @Override
    public void remove(long detectPlaceId) {
        // Clears the base entries first, then all eight keys this class adds, each built the same
        // way as in the getters.
        super.remove(detectPlaceId);
        remove(NAMESPACE_BLE_JUDGE + detectPlaceId);
        remove(NAMESPACE_BLE_JUDGES + detectPlaceId);
        remove(NAMESPACE_POLYGON_MODEL + detectPlaceId);
        remove(NAMESPACE_DRAINAGE_POLYGON_MODEL + detectPlaceId);
        remove(NAMESPACE_POLYGON_EXPERIMENT_ID + detectPlaceId);
        remove(NAMESPACE_DRAINAGE_POLYGON_EXPERIMENT_ID + detectPlaceId);
        remove(NAMESPACE_POI_LAYERED_DETECT_MODEL + detectPlaceId);
        remove(NAMESPACE_POI_LAYERED_DETECT_DRAINAGE_MODEL + detectPlaceId);
    }

    /**
     * These string setters build the key by plain concatenation, the same way their getters do.
     */
    public void saveDrainagePolygonExperimentId(long detectPlaceId, String aBTestValue) {
        save(NAMESPACE_DRAINAGE_POLYGON_EXPERIMENT_ID + detectPlaceId, aBTestValue);
    }

    public void saveDrainagePolygonModel(long detectPlaceId, String config) {
        save(NAMESPACE_DRAINAGE_POLYGON_MODEL + detectPlaceId, config);
    }

    public void saveLayeredDetectDrainageModel(long detectPlaceId, String config) {
        save(NAMESPACE_POI_LAYERED_DETECT_DRAINAGE_MODEL + detectPlaceId, config);
    }

    public void saveLayeredDetectModel(long detectPlaceId, String config) {
        save(NAMESPACE_POI_LAYERED_DETECT_MODEL + detectPlaceId, config);
    }

    public void savePolygonExperimentId(long detectPlaceId, String aBTestValue) {
        save(NAMESPACE_POLYGON_EXPERIMENT_ID + detectPlaceId, aBTestValue);
    }

    public void savePolygonModel(long detectPlaceId, String config) {
        save(NAMESPACE_POLYGON_MODEL + detectPlaceId, config);
    }
}
