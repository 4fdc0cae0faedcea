/*
 * Keeps two persisted waybill lists, one for waybills awaiting pickup and one for waybills
 * awaiting delivery, in step with the lists passed to fetchListChange and deliveryListChange, and
 * derives from them the detection points used for arrival sensing. Each change merges the incoming
 * waybills into the tracked list and schedules dropped ones for removal ten seconds later. It then
 * saves the list through IotStorageHelper, rebuilds the detection lists and asks
 * DetectModelManager to download models for them. init restores both lists from storage, replays
 * them through the change methods, registers feature providers that serialize the current lists,
 * and starts the WiFi and BLE detectors. Every mutating method synchronizes on the single
 * instance, and the delayed removal tasks lock that same object.
 */
package com.meituan.banma.matrix.waybill;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.feature.pool.BaseFeatureProvider;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.matrix.waybill.data.DetectData;
import com.meituan.banma.matrix.waybill.data.WaybillData;
import com.meituan.banma.matrix.waybill.judge.BleArriveDetect;
import com.meituan.banma.matrix.waybill.judge.WiFiArriveDetect;
import com.meituan.banma.matrix.waybill.storage.IotStorageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Only one instance exists, reached through getInstance; the private constructor stops other code
 * from creating more.
 */
public class ArriveDetectManager {
    private static final String TAG = "ArriveDetectManager";

    /**
     * Waybills tracked for pickup-point detection, mirrored in fetchStorage and rewritten on every
     * change. Entries are matched through WaybillData.equals, so an incoming waybill equal to a
     * tracked one replaces it. Iteration over a CopyOnWriteArrayList works on a snapshot, so the
     * loops here never see an add or remove that happens mid-loop.
     */
    private final List<WaybillData> mFetchDetectList = new CopyOnWriteArrayList<>();
    /**
     * Waybills tracked for delivery-point detection, mirrored in deliveryStorage the same way as
     * the pickup list.
     */
    private final List<WaybillData> mDeliveryDetectList = new CopyOnWriteArrayList<>();

    private final DetectModelManager mDetectModelManager = new DetectModelManager();

    /**
     * Every detection point built from both waybill lists, including the delivery point of
     * waybills still awaiting pickup; this is the list handed to DetectModelManager for model
     * download and polygon setup.
     */
    private final List<DetectData> mAllDetectList = new CopyOnWriteArrayList<>();
    /**
     * This list and the next two split the pickup points of pickup waybills and the delivery
     * points of delivery waybills by DetectData.type: 2 merchant, 1 user address, 3 depot. Points
     * of any other type land in none of them.
     */
    private final List<DetectData> mPoiDetectList = new CopyOnWriteArrayList<>();
    private final List<DetectData> mUserDetectList = new CopyOnWriteArrayList<>();
    private final List<DetectData> mDepotDetectList = new CopyOnWriteArrayList<>();

    private final WiFiArriveDetect mWiFiArriveDetect = new WiFiArriveDetect();
    private final BleArriveDetect mBleArriveDetect = new BleArriveDetect();

    /**
     * Sizes of the last lists passed to fetchListChange and deliveryListChange, not of the
     * tracking lists, which can also hold entries waiting for delayed removal. They are volatile
     * because workOnAndHasWaybill and workOnOrHasWaybill read them without the lock, and they stay
     * 0 when init finds nothing stored.
     */
    private volatile int mFetchWaybillCount;
    private volatile int mDeliveryWaybillCount;

    private ArriveDetectManager() {
    }

    /**
     * The JVM initializes SingletonHolder once, on the first call here, which creates the
     * instance.
     */
    public static ArriveDetectManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns the live tracking list, not a copy, so callers see later changes as they happen.
     */
    public List<WaybillData> fetchDetectList() {
        return mFetchDetectList;
    }

    public List<WaybillData> deliveryDetectList() {
        return mDeliveryDetectList;
    }

    /**
     * The same live-list rule holds for the detection lists, which buildDetectData clears and
     * refills on each rebuild.
     */
    public List<DetectData> detectDataList() {
        return mAllDetectList;
    }

    public List<DetectData> poiDetectDataList() {
        return mPoiDetectList;
    }

    public List<DetectData> userDetectDataList() {
        return mUserDetectList;
    }

    public List<DetectData> depotDetectDataList() {
        return mDepotDetectList;
    }

    /**
     * Restores tracking after a restart: it loads both stored lists, replays them through the
     * change methods, rebuilds, registers the feature providers, then starts detection.
     */
    public synchronized void init() {
        List<WaybillData> fetchList = IotStorageHelper.fetchStorage().getWaybillData();
        if (fetchList != null && fetchList.size() > 0) {
            // Stored entries go in first so that fetchListChange, given only the status-20 ones,
            // treats the rest as dropped. Those not both fetched and within fetchDelay are then
            // removed 10 seconds later.
            mFetchDetectList.addAll(fetchList);
            fetchListChange(toBeFetchedList(fetchList));
            // Waybills already fetched get their own removal timer, set to the time left in their
            // pickup detection window as getRemainingFetchDetectTime reports it. This timer
            // removes the fetched ones that fetchListChange kept because fetchDelay held.
            for (WaybillData waybill : fetchList) {
                if (waybill.fetched()) {
                    MatrixExecutorService.delayExecute(waybill.getRemainingFetchDetectTime(), () -> stopFetchDetect(waybill));
                }
            }
        } else {
            // With nothing stored the change method is skipped, so the size feature is published
            // as 0 here instead.
            FeatureManager.getInstance().cacheNewFeature("_fetch_waybill_list_size", 0);
        }

        List<WaybillData> deliveryList = IotStorageHelper.deliveryStorage().getWaybillData();
        if (deliveryList != null && deliveryList.size() > 0) {
            mDeliveryDetectList.addAll(deliveryList);
            // The same replay for deliveries, filtered to status 30. Delivered waybills get a
            // timer for their remaining delivery window and are removed with removeFirst true.
            deliveryListChange(toBeDeliveredList(deliveryList));
            for (WaybillData waybill : deliveryList) {
                if (waybill.delivered()) {
                    MatrixExecutorService.delayExecute(waybill.getRemainingDeliveryDetectTime(), () -> stopDeliveryDetect(waybill, true));
                }
            }
        } else {
            FeatureManager.getInstance().cacheNewFeature("_delivery_waybill_list_size", 0);
        }

        // Rebuilds from both loaded lists. This is the only rebuild when both stored lists are
        // empty, and it leaves every detection list empty.
        buildDetectData();

        initDetectFeature();

        mDetectModelManager.downloadDetectModel(mAllDetectList);
        startDetect();
        mDetectModelManager.initPolygonInfo(mAllDetectList);

        // Collection starts if workStatus is non-zero or either waybill count is above zero.
        if (workOnOrHasWaybill()) {
            Matrix.getInstance().startCollect();
        }

        MatrixLog.d(TAG, "init mFetchDetectList " + IotJson.toJson(mFetchDetectList));
        MatrixLog.d(TAG, "init mDeliveryDetectList " + IotJson.toJson(mDeliveryDetectList));
    }

    /**
     * Registers eleven feature providers with FeatureManager, keyed by the strings their getKey
     * methods return. Each getData reads the current lists every time it is called, so its values
     * follow later rebuilds. Each first copies its list into an ArrayList so the size and indexes
     * it uses stay fixed while it loops.
     */
    private void initDetectFeature() {
        FeatureManager.getInstance().cacheFeature(new BaseFeatureProvider() {
            public Object getData() {
                // An empty list yields an empty array rather than null.
                if (mPoiDetectList == null || mPoiDetectList.size() == 0) {
                    return new String[0];
                }
                List<DetectData> poiDetectList = new ArrayList<>(mPoiDetectList);
                // The array is sized to the copy, and lists filled by buildDetectData hold only
                // type 2 here, so every slot gets a JSON string. Example: two merchant points give
                // a two-element array, each element a JSON object with id, type, poiId, lng, lat,
                // address, aoiId and ext.
                String[] samples = new String[poiDetectList.size()];
                for (int i = 0; i < poiDetectList.size(); i++) {
                    DetectData poiData = poiDetectList.get(i);
                    if (2 == poiData.type) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("id", String.valueOf(poiData.id));
                        jsonObject.addProperty("type", String.valueOf(poiData.type));
                        jsonObject.addProperty("poiId", String.valueOf(poiData.poiId));
                        jsonObject.addProperty("lng", poiData.lng);
                        jsonObject.addProperty("lat", poiData.lat);
                        jsonObject.addProperty("address", poiData.address);
                        // aoiId is looked up by point id in poiStorage each time the feature is
                        // read.
                        jsonObject.addProperty("aoiId", IotStorageHelper.poiStorage().getAoiId(poiData.id));
                        // A null ext is written as an empty JSON object, so the ext key is present
                        // in every sample.
                        JsonElement ext = poiData.ext == null ? IotJson.parse("{}") : IotJson.gson().toJsonTree(poiData.ext);
                        jsonObject.add("ext", ext);
                        samples[i] = jsonObject.toString();
                    }
                }
                return samples;
            }

            public String getKey() {
                return "_poi_detect_data";
            }
        });

        FeatureManager.getInstance().cacheFeature(new BaseFeatureProvider() {
            public Object getData() {
                if (mUserDetectList == null || mUserDetectList.size() == 0) {
                    return new String[0];
                }
                // Same shape as the merchant samples, for type 1 points; aoiId is looked up in
                // poiStorage here too.
                List<DetectData> userDetectList = new ArrayList<>(mUserDetectList);
                String[] samples = new String[userDetectList.size()];
                for (int i = 0; i < userDetectList.size(); i++) {
                    DetectData userData = userDetectList.get(i);
                    if (1 == userData.type) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("id", String.valueOf(userData.id));
                        jsonObject.addProperty("type", String.valueOf(userData.type));
                        jsonObject.addProperty("poiId", String.valueOf(userData.poiId));
                        jsonObject.addProperty("lng", userData.lng);
                        jsonObject.addProperty("lat", userData.lat);
                        jsonObject.addProperty("address", userData.address);
                        jsonObject.addProperty("aoiId", IotStorageHelper.poiStorage().getAoiId(userData.id));
                        JsonElement ext = userData.ext == null ? IotJson.parse("{}") : IotJson.gson().toJsonTree(userData.ext);
                        jsonObject.add("ext", ext);
                        samples[i] = jsonObject.toString();
                    }
                }
                return samples;
            }

            public String getKey() {
                return "_user_detect_data";
            }
        });

        FeatureManager.getInstance().cacheFeature(new BaseFeatureProvider() {
            public Object getData() {
                if (mDepotDetectList == null || mDepotDetectList.size() == 0) {
                    return new String[0];
                }
                // Same shape again, for type 3 depot points.
                List<DetectData> depotDetectList = new ArrayList<>(mDepotDetectList);
                String[] samples = new String[depotDetectList.size()];
                for (int i = 0; i < depotDetectList.size(); i++) {
                    DetectData depotData = depotDetectList.get(i);
                    if (3 == depotData.type) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("id", String.valueOf(depotData.id));
                        jsonObject.addProperty("type", String.valueOf(depotData.type));
                        jsonObject.addProperty("poiId", String.valueOf(depotData.poiId));
                        jsonObject.addProperty("lng", depotData.lng);
                        jsonObject.addProperty("lat", depotData.lat);
                        jsonObject.addProperty("address", depotData.address);
                        jsonObject.addProperty("aoiId", IotStorageHelper.poiStorage().getAoiId(depotData.id));
                        JsonElement ext = depotData.ext == null ? IotJson.parse("{}") : IotJson.gson().toJsonTree(depotData.ext);
                        jsonObject.add("ext", ext);
                        samples[i] = jsonObject.toString();
                    }
                }
                return samples;
            }

            public String getKey() {
                return "_depot_detect_data";
            }
        });

        FeatureManager.getInstance().cacheFeature(new BaseFeatureProvider() {
            public Object getData() {
                if (mFetchDetectList == null || mFetchDetectList.size() == 0) {
                    return new String[0];
                }
                // One JSON string per tracked pickup waybill, with no type filter, so no slot is
                // left empty. The waybill id and senderPoiId are written as strings and the other
                // fields as their own values. poiAoiId and userAoiId are both looked up by waybill
                // id.
                List<WaybillData> fetchDetectArrayList = new ArrayList<>(mFetchDetectList);
                String[] samples = new String[fetchDetectArrayList.size()];
                for (int i = 0; i < fetchDetectArrayList.size(); i++) {
                    WaybillData waybillData = fetchDetectArrayList.get(i);

                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("waybillId", String.valueOf(waybillData.id));
                    jsonObject.addProperty("status", waybillData.status);
                    jsonObject.addProperty("grabTime", waybillData.acceptTime);
                    jsonObject.addProperty("fetchTime", waybillData.fetchTime);
                    jsonObject.addProperty("deliverTime", waybillData.deliveryTime);
                    jsonObject.addProperty("poiId", String.valueOf(waybillData.senderPoiId));
                    jsonObject.addProperty("senderLat", waybillData.senderLat);
                    jsonObject.addProperty("senderLng", waybillData.senderLng);
                    jsonObject.addProperty("recipientLat", waybillData.recipientLat);
                    jsonObject.addProperty("recipientLng", waybillData.recipientLng);
                    jsonObject.addProperty("recipientAddress", waybillData.recipientAddress);
                    jsonObject.addProperty("poiAoiId", IotStorageHelper.poiStorage().getAoiId(waybillData.id));
                    jsonObject.addProperty("userAoiId", IotStorageHelper.userStorage().getAoiId(waybillData.id));
                    JsonElement ext = waybillData.ext == null ? IotJson.parse("{}") : IotJson.gson().toJsonTree(waybillData.ext);
                    jsonObject.add("ext", ext);
                    samples[i] = jsonObject.toString();
                }
                return samples;
            }

            public String getKey() {
                return "_acceptedWaybills";
            }
        });

        FeatureManager.getInstance().cacheFeature(new BaseFeatureProvider() {
            public Object getData() {
                if (mDeliveryDetectList == null || mDeliveryDetectList.size() == 0) {
                    return new String[0];
                }
                // The same waybill serialization over the delivery tracking list, published under
                // _fetchedWaybills.
                List<WaybillData> deliveryDetectArrayList = new ArrayList<>(mDeliveryDetectList);
                String[] samples = new String[deliveryDetectArrayList.size()];
                for (int i = 0; i < deliveryDetectArrayList.size(); i++) {
                    WaybillData waybillData = deliveryDetectArrayList.get(i);

                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("waybillId", String.valueOf(waybillData.id));
                    jsonObject.addProperty("status", waybillData.status);
                    jsonObject.addProperty("grabTime", waybillData.acceptTime);
                    jsonObject.addProperty("fetchTime", waybillData.fetchTime);
                    jsonObject.addProperty("deliverTime", waybillData.deliveryTime);
                    jsonObject.addProperty("poiId", String.valueOf(waybillData.senderPoiId));
                    jsonObject.addProperty("senderLat", waybillData.senderLat);
                    jsonObject.addProperty("senderLng", waybillData.senderLng);
                    jsonObject.addProperty("recipientLat", waybillData.recipientLat);
                    jsonObject.addProperty("recipientLng", waybillData.recipientLng);
                    jsonObject.addProperty("recipientAddress", waybillData.recipientAddress);
                    jsonObject.addProperty("poiAoiId", IotStorageHelper.poiStorage().getAoiId(waybillData.id));
                    jsonObject.addProperty("userAoiId", IotStorageHelper.userStorage().getAoiId(waybillData.id));
                    JsonElement ext = waybillData.ext == null ? IotJson.parse("{}") : IotJson.gson().toJsonTree(waybillData.ext);
                    jsonObject.add("ext", ext);
                    samples[i] = jsonObject.toString();
                }
                return samples;
            }

            public String getKey() {
                return "_fetchedWaybills";
            }
        });

        FeatureManager.getInstance().cacheFeature(new BaseFeatureProvider() {
            public Object getData() {
                // Maps each merchant point id, as a string, to its stored WiFi model. Points whose
                // model is null or empty, per TextUtils.isEmpty, are left out, and an empty point
                // list gives an empty map rather than null.
                Map<String, String> map = new HashMap<>();
                if (mPoiDetectList.size() == 0) {
                    return map;
                }
                for (DetectData detectData : new ArrayList<>(mPoiDetectList)) {
                    if (2 != detectData.type) {
                        continue;
                    }
                    String data = IotStorageHelper.poiStorage().getWifiModel(detectData.id);
                    if (!TextUtils.isEmpty(data)) {
                        map.put(String.valueOf(detectData.id), data);
                    }
                }
                return map;
            }

            public String getKey() {
                return "_poiWifiModel";
            }
        });

        FeatureManager.getInstance().cacheFeature(new BaseFeatureProvider() {
            public Object getData() {
                // The same map, built from the drainage models in poiStorage.
                Map<String, String> map = new HashMap<>();
                if (mPoiDetectList.size() == 0) {
                    return map;
                }
                for (DetectData detectData : new ArrayList<>(mPoiDetectList)) {
                    if (2 != detectData.type) {
                        continue;
                    }
                    String data = IotStorageHelper.poiStorage().getWiFiDrainageModel(detectData.id);
                    if (!TextUtils.isEmpty(data)) {
                        map.put(String.valueOf(detectData.id), data);
                    }
                }
                return map;
            }

            public String getKey() {
                return "_drainage_poiWifiModel";
            }
        });

        FeatureManager.getInstance().cacheFeature(new BaseFeatureProvider() {
            public Object getData() {
                // The same map, built from the AOI info in poiStorage.
                Map<String, String> map = new HashMap<>();
                if (mPoiDetectList.size() == 0) {
                    return map;
                }
                for (DetectData detectData : new ArrayList<>(mPoiDetectList)) {
                    if (2 != detectData.type) {
                        continue;
                    }
                    String data = IotStorageHelper.poiStorage().getAoiInfo(detectData.id);
                    if (!TextUtils.isEmpty(data)) {
                        map.put(String.valueOf(detectData.id), data);
                    }
                }
                return map;
            }

            public String getKey() {
                return "_poiAoi";
            }
        });

        FeatureManager.getInstance().cacheFeature(new BaseFeatureProvider() {
            public Object getData() {
                // User-address counterpart of the merchant WiFi-model map, read from userStorage
                // for type 1 points.
                Map<String, String> map = new HashMap<>();
                if (mUserDetectList.size() == 0) {
                    return map;
                }
                for (DetectData detectData : new ArrayList<>(mUserDetectList)) {
                    if (1 != detectData.type) {
                        continue;
                    }
                    String data = IotStorageHelper.userStorage().getWifiModel(detectData.id);
                    if (!TextUtils.isEmpty(data)) {
                        map.put(String.valueOf(detectData.id), data);
                    }
                }
                return map;
            }

            public String getKey() {
                return "_userWifiModel";
            }
        });

        FeatureManager.getInstance().cacheFeature(new BaseFeatureProvider() {
            public Object getData() {
                // User-address counterpart of the drainage-model map, read from userStorage.
                Map<String, String> map = new HashMap<>();
                if (mUserDetectList.size() == 0) {
                    return map;
                }
                for (DetectData detectData : new ArrayList<>(mUserDetectList)) {
                    if (1 != detectData.type) {
                        continue;
                    }
                    String data = IotStorageHelper.userStorage().getWiFiDrainageModel(detectData.id);
                    if (!TextUtils.isEmpty(data)) {
                        map.put(String.valueOf(detectData.id), data);
                    }
                }
                return map;
            }

            public String getKey() {
                return "_drainage_userWifiModel";
            }
        });

        FeatureManager.getInstance().cacheFeature(new BaseFeatureProvider() {
            public Object getData() {
                // Unlike the merchant AOI map, this packs every user point's AOI info into one
                // JSON object keyed by point id and returns it as a one-element array. With no
                // info at all it returns an empty array. Example: points 7 and 9 with info give a
                // single string holding keys "7" and "9".
                if (mUserDetectList.size() == 0) {
                    return new String[0];
                }
                JsonObject jsonObject = new JsonObject();
                for (DetectData detectData : new ArrayList<>(mUserDetectList)) {
                    if (1 != detectData.type) {
                        continue;
                    }
                    String data = IotStorageHelper.userStorage().getAoiInfo(detectData.id);
                    if (!TextUtils.isEmpty(data)) {
                        jsonObject.addProperty(String.valueOf(detectData.id), data);
                    }
                }
                return jsonObject.size() == 0 ? new String[0] : new String[]{jsonObject.toString()};
            }

            public String getKey() {
                return "_aoi";
            }
        });
    }

    /**
     * Treats fetchList as the full current set of waybills awaiting pickup. A null list is logged
     * and ignored, leaving even the count unchanged.
     */
    public synchronized void fetchListChange(List<WaybillData> fetchList) {
        MatrixLog.d(TAG, "fetchListChange " + IotJson.toJson(fetchList));
        if (fetchList == null) {
            MatrixLog.d(TAG, "fetchListChange fetchList is null");
            return;
        }

        mFetchWaybillCount = fetchList.size();

        FeatureManager.getInstance().cacheNewFeature("_fetch_waybill_list_size", mFetchWaybillCount);

        // Tracked waybills missing from the new list are collected for removal. Those both fetched
        // and within fetchDelay are skipped and stay tracked for now.
        List<WaybillData> delayRemoveWaybills = new ArrayList<>();
        for (WaybillData waybillData : mFetchDetectList) {
            if (fetchList.contains(waybillData)) {
                continue;
            }
            if (waybillData.fetched() && waybillData.fetchDelay()) {
                continue;
            }
            delayRemoveWaybills.add(waybillData);
        }
        if (delayRemoveWaybills.size() > 0) {
            // Removal waits 10 seconds and rechecks fetched and fetchDelay at that point, since
            // the waybill object can change in the meantime. The task locks
            // SingletonHolder.INSTANCE, the same object the synchronized methods lock, so it
            // cannot interleave with them.
            MatrixExecutorService.delayExecute(10000L, new Runnable() {
                public void run() {
                    synchronized (SingletonHolder.INSTANCE) {
                        for (WaybillData waybillData : delayRemoveWaybills) {
                            if (waybillData.fetched() && waybillData.fetchDelay()) {
                                continue;
                            }
                            stopFetchDetect(waybillData);
                        }
                    }
                }
            });
        }

        // Merges the new list: unknown waybills are appended, and ones equal to a tracked entry
        // replace it at its index, so the incoming fields win while list order is kept.
        for (WaybillData waybillData : fetchList) {
            if (!mFetchDetectList.contains(waybillData)) {
                mFetchDetectList.add(waybillData);
            } else {
                mFetchDetectList.set(mFetchDetectList.indexOf(waybillData), waybillData);
            }
        }

        // The whole list is saved, including entries scheduled for removal; those leave storage
        // when their task runs.
        IotStorageHelper.fetchStorage().saveWaybillData(mFetchDetectList);

        // The rebuild and the model download come after the merge, so both see the merged list.
        buildDetectData();

        mDetectModelManager.downloadDetectModel(mAllDetectList);

        MatrixLog.d(TAG, "fetchListChange after " + IotJson.toJson(mFetchDetectList));
    }

    /**
     * Same flow as fetchListChange, applied to deliveries, with one extra step before the removal
     * scan.
     */
    public synchronized void deliveryListChange(List<WaybillData> deliveryList) {
        MatrixLog.d(TAG, "deliveryListChange " + IotJson.toJson(deliveryList));
        if (deliveryList == null) {
            MatrixLog.d(TAG, "deliveryListChange deliveryList is null");
            return;
        }

        mDeliveryWaybillCount = deliveryList.size();

        FeatureManager.getInstance().cacheNewFeature("_delivery_waybill_list_size", mDeliveryWaybillCount);

        // Each incoming delivery waybill marks its match in the pickup list as status 30 with the
        // incoming fetchTime. That change is saved to fetchStorage before the delivery list is
        // touched.
        for (WaybillData waybillData : deliveryList) {
            updateFetchStatusAndTime(waybillData);
        }

        List<WaybillData> delayRemoveWaybills = new ArrayList<>();
        for (WaybillData waybillData : mDeliveryDetectList) {
            if (deliveryList.contains(waybillData)) {
                continue;
            }
            if (waybillData.delivered() && waybillData.deliveryDelay()) {
                continue;
            }
            delayRemoveWaybills.add(waybillData);
        }
        if (delayRemoveWaybills.size() > 0) {
            // Delayed removal as for pickups: delivered waybills still within deliveryDelay are
            // kept, and removal passes removeFirst true so the list and storage are both updated.
            MatrixExecutorService.delayExecute(10000L, new Runnable() {
                public void run() {
                    synchronized (SingletonHolder.INSTANCE) {
                        for (WaybillData waybillData : delayRemoveWaybills) {
                            if (waybillData.delivered() && waybillData.deliveryDelay()) {
                                continue;
                            }
                            stopDeliveryDetect(waybillData, true);
                        }
                    }
                }
            });
        }

        for (WaybillData waybillData : deliveryList) {
            if (!mDeliveryDetectList.contains(waybillData)) {
                mDeliveryDetectList.add(waybillData);
            } else {
                mDeliveryDetectList.set(mDeliveryDetectList.indexOf(waybillData), waybillData);
            }
        }

        IotStorageHelper.deliveryStorage().saveWaybillData(mDeliveryDetectList);

        buildDetectData();

        mDetectModelManager.downloadDetectModel(mAllDetectList);

        MatrixLog.d(TAG, "deliveryListChange after " + IotJson.toJson(mDeliveryDetectList));
    }

    /**
     * True only when workStatus is non-zero and at least one waybill was in the last lists
     * received. Example: workStatus 1 with counts 0 and 0 gives false here, but true from
     * workOnOrHasWaybill.
     */
    public boolean workOnAndHasWaybill() {
        //已上班
        boolean workOn = Matrix.getInstance().config().workStatus() != 0;
        //是否有运单
        boolean hasWaybill = mFetchWaybillCount + mDeliveryWaybillCount > 0;
        return workOn && hasWaybill;
    }

    public boolean workOnOrHasWaybill() {
        //已上班
        boolean workOn = Matrix.getInstance().config().workStatus() != 0;
        //是否有运单
        boolean hasWaybill = mFetchWaybillCount + mDeliveryWaybillCount > 0;
        return workOn || hasWaybill;
    }

    /**
     * Both detectors start together under the instance lock, and stopDetect stops them the same
     * way.
     */
    public synchronized void startDetect() {
        mWiFiArriveDetect.start();
        mBleArriveDetect.start();
    }

    public synchronized void stopDetect() {
        mWiFiArriveDetect.stop();
        mBleArriveDetect.stop();
    }

    /**
     * Recomputes every detection list from the two tracking lists. It is not synchronized itself,
     * but each caller in this class holds the instance lock. The HashSets merge points that
     * DetectData.equals treats as the same, so a merchant shared by several waybills appears once.
     */
    private void buildDetectData() {
        Set<DetectData> poiDetectDataSet = new HashSet<>();
        Set<DetectData> depotDetectDataSet = new HashSet<>();

        // A waybill awaiting pickup adds its pickup point to both sets but its delivery point only
        // to the full set. As a result the typed lists get only the pickup point of a waybill
        // awaiting pickup and the delivery point of one awaiting delivery.
        for (WaybillData fetchWaybill : mFetchDetectList) {
            DetectData poiDetectData = fetchWaybill.fetchDetectData();
            poiDetectDataSet.add(poiDetectData);
            depotDetectDataSet.add(poiDetectData);
            depotDetectDataSet.add(fetchWaybill.deliveryDetectData());
        }

        for (WaybillData deliveryWaybill : mDeliveryDetectList) {
            DetectData detectData = deliveryWaybill.deliveryDetectData();
            poiDetectDataSet.add(detectData);
            depotDetectDataSet.add(detectData);
        }

        // The typed lists are cleared and refilled rather than replaced, because they are final
        // and their getters hand out these same objects.
        mPoiDetectList.clear();
        mUserDetectList.clear();
        mDepotDetectList.clear();
        for (DetectData detectData : poiDetectDataSet) {
            int type = detectData.type;
            if (2 == type) {
                //商家
                mPoiDetectList.add(detectData);
            } else if (1 == type) {
                //用户地址
                mUserDetectList.add(detectData);
            } else if (3 == type) {
                //站点
                mDepotDetectList.add(detectData);
            }
        }

        // mAllDetectList is rebuilt from the larger set, which holds points of every type.
        mAllDetectList.clear();
        mAllDetectList.addAll(depotDetectDataSet);
    }

    /**
     * Finds the tracked pickup entry equal to waybillData and, unless it is already status 30,
     * copies in waybillData.fetchTime and sets status 30 on the tracked object itself, then saves
     * the list. An empty list, no match, or an entry already at 30 returns without change, so a
     * repeat call keeps the first fetchTime.
     */
    public synchronized void updateFetchStatusAndTime(WaybillData waybillData) {
        if (mFetchDetectList == null || mFetchDetectList.size() == 0) {
            return;
        }

        int index = mFetchDetectList.indexOf(waybillData);
        if (index < 0) {
            MatrixLog.d(TAG, "updateFetchStatusAndTime index < 0");
            return;
        }

        // 30: fetched
        if (30 == mFetchDetectList.get(index).status) {
            MatrixLog.d(TAG, "updateFetchStatusAndTime WaybillStatus.FETCHED == mFetchDetectList.get(index).status");
            return;
        }
        //更新取件时间
        mFetchDetectList.get(index).fetchTime = waybillData.fetchTime;
        //运单变更为取货状态
        mFetchDetectList.get(index).status = 30;
        IotStorageHelper.fetchStorage().saveWaybillData(mFetchDetectList);
        MatrixLog.d(TAG, "updateFetchStatusAndTime " + IotJson.toJson(mFetchDetectList.get(index)));
    }

    /**
     * Delivery counterpart: it sets status 50 and deliveryTime on the tracked entry and saves the
     * list. An entry already at 50, or one not found, leaves everything unchanged.
     */
    public synchronized void updateDeliverStatusAndTime(WaybillData waybillData) {
        if (mDeliveryDetectList == null || mDeliveryDetectList.size() == 0) {
            return;
        }

        int index = mDeliveryDetectList.indexOf(waybillData);
        if (index < 0) {
            MatrixLog.d(TAG, "updateDeliverStatusAndTime index < 0");
            return;
        }

        // 50: delivered
        if (50 == mDeliveryDetectList.get(index).status) {
            MatrixLog.d(TAG, "updateDeliverStatusAndTime WaybillStatus.DELIVERED == mDeliveryDetectList.get(index).status");
            return;
        }
        //更新送达时间
        mDeliveryDetectList.get(index).deliveryTime = waybillData.deliveryTime;
        //运单变更为送达状态
        mDeliveryDetectList.get(index).status = 50;
        IotStorageHelper.deliveryStorage().saveWaybillData(mDeliveryDetectList);
        MatrixLog.d(TAG, "updateDeliverStatusAndTime " + IotJson.toJson(mDeliveryDetectList.get(index)));
    }

    /**
     * Returns a new list holding the status-20 entries in input order; the input list is not
     * modified. Example: statuses 20, 30, 20 give the first and third entries.
     */
    public synchronized List<WaybillData> toBeFetchedList(List<WaybillData> waybillList) {
        List<WaybillData> list = new ArrayList<>();
        for (WaybillData waybillData : waybillList) {
            // 20: accepted, not yet fetched
            if (20 == waybillData.status) {
                list.add(waybillData);
            }
        }
        return list;
    }

    /**
     * The same filter, keeping status 30.
     */
    public synchronized List<WaybillData> toBeDeliveredList(List<WaybillData> waybillList) {
        List<WaybillData> list = new ArrayList<>();
        for (WaybillData waybillData : waybillList) {
            // 30: fetched, not yet delivered
            if (30 == waybillData.status) {
                list.add(waybillData);
            }
        }
        return list;
    }

    /**
     * Drops a waybill from pickup tracking and from its stored data. The per-address data keyed by
     * the waybill id is removed from the storage chosen by senderType even when the waybill was no
     * longer in the list, so a second call only repeats those removals and the rebuild.
     */
    public synchronized void stopFetchDetect(WaybillData waybillData) {
        if (waybillData == null) {
            return;
        }

        if (mFetchDetectList.remove(waybillData)) {
            // When the last entry goes, the whole fetch storage is cleared instead of an empty
            // list being saved.
            if (mFetchDetectList.size() == 0) {
                IotStorageHelper.fetchStorage().clear();
            } else {
                IotStorageHelper.fetchStorage().saveWaybillData(mFetchDetectList);
                IotStorageHelper.fetchStorage().remove(waybillData.id);
            }
        }

        // senderType picks the storage to clean: 1 user address, 2 merchant, 3 depot. Any other
        // value removes nothing there.
        switch (waybillData.senderType) {
            case 1: {
                //用户地址
                IotStorageHelper.userStorage().remove(waybillData.id);
                break;
            }
            case 2: {
                //商家地址
                IotStorageHelper.poiStorage().remove(waybillData.id);
                break;
            }
            case 3: {
                //站点地址
                IotStorageHelper.depotStorage().remove(waybillData.id);
                break;
            }
            default: {
                break;
            }
        }
        buildDetectData();
        MatrixLog.d(TAG, "停止取件位置感知运单：" + waybillData.id);
    }

    /**
     * With removeFirst false, the list and deliveryStorage are left alone and only the per-address
     * data, chosen by recipientType, is removed. Every call in this class passes true.
     */
    public synchronized void stopDeliveryDetect(WaybillData waybillData, boolean removeFirst) {
        if (waybillData == null) {
            return;
        }

        if (removeFirst) {
            if (mDeliveryDetectList.remove(waybillData)) {
                if (mDeliveryDetectList.size() == 0) {
                    IotStorageHelper.deliveryStorage().clear();
                } else {
                    IotStorageHelper.deliveryStorage().saveWaybillData(mDeliveryDetectList);
                    IotStorageHelper.deliveryStorage().remove(waybillData.id);
                }
            }
        }
        switch (waybillData.recipientType) {
            case 1: {
                //用户地址
                IotStorageHelper.userStorage().remove(waybillData.id);
                break;
            }
            case 2: {
                //商家地址
                IotStorageHelper.poiStorage().remove(waybillData.id);
                break;
            }
            case 3: {
                //站点地址
                IotStorageHelper.depotStorage().remove(waybillData.id);
                break;
            }
            default: {
                break;
            }
        }
        buildDetectData();
        MatrixLog.d(TAG, "停止送件位置感知运单：" + waybillData.id);
    }

    /**
     * INSTANCE is also the lock that the delayed removal tasks take.
     */
    public static final class SingletonHolder {
        private static final ArriveDetectManager INSTANCE = new ArriveDetectManager();

        private SingletonHolder() {
        }
    }
}
