/*
 * Looks up fence polygons for a coordinate from per-area model files, and keeps those files
 * downloaded and pruned. The coordinate's geohash is cut two ways: a five-character prefix names
 * one model file, and a seven-character prefix names a cell inside it. checkGeoHashFence downloads
 * a prefix's model when none is stored or the last update is stale. query parses the stored model
 * once into fenceCache and then answers from memory. Update and usage timestamps for each prefix
 * live in a storage channel, which cleanLRUModelFile reads to delete models not used recently.
 */
package com.meituan.banma.matrix.model.geohashfence;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.base.MatrixBaseInit;
import com.meituan.banma.matrix.base.utils.FileUtils;
import com.meituan.banma.matrix.model.ModelCheckUpdater;
import com.meituan.banma.matrix.model.ModelFile;
import com.meituan.banma.matrix.model.bean.ModelInfo;
import com.meituan.banma.matrix.model.v2.BaseModelData;
import com.meituan.banma.matrix.model.v2.ModelCallback;
import com.meituan.banma.matrix.utils.IotJson;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GeoHashFence extends BaseModelData {

    private static final String TAG = "GeoHashFence";

    /**
     * Maps a five-character prefix to (seven-character cell to polygons); filled only by query and
     * emptied by cleanGeoHashFence.
     */
    private final Map<String, Map<String, List<Map>>> fenceCache;
    private CipStorage storageCenter;
    public String modelKey;
    /**
     * Instance-wide throttle for checkGeoHashFence; it starts at 0, so the first valid call always
     * proceeds.
     */
    private long lastGeoHashFenceCheckTime;

    public GeoHashFence(String modelKey) {
        this.modelKey = modelKey;
        fenceCache = new ConcurrentHashMap<>();
    }

    /**
     * Runs only when more than CROSSROAD_MODEL_CLEAN_COUNT prefixes carry a usage time. It then
     * removes every prefix whose last use is older than CROSSROAD_MODEL_CLEAN_TIME, not just
     * enough to get under the count. Example with defaults: 21 tracked prefixes, 3 of them unused
     * for over 1440 minutes (86,400,000 ms), so all 3 lose cached data, both timestamps and the
     * model file, leaving 18.
     */
    private void cleanLRUModelFile() {
        Map<String, ?> allData = storageChannel().getAll();
        Iterator iterator = allData.entrySet().iterator();
        Map<String, Long> temp = new HashMap<>();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            if (key.endsWith("_usage_time") && entry.getValue() instanceof Long) {
                // Keys are written as prefix plus suffix, so the first five characters give the
                // prefix back.
                String geoHashFence = key.substring(0, 5);
                long usageTime = (long) (Long) entry.getValue();
                temp.put(geoHashFence, usageTime);
            }
        }
        if (temp.size() <= GeoHashFenceConfig.CROSSROAD_MODEL_CLEAN_COUNT) {
            return;
        }

        for (Map.Entry<String, Long> item : temp.entrySet()) {
            String geoHashFence = item.getKey();
            long usageTime = item.getValue();
            if ((System.currentTimeMillis() - usageTime) > GeoHashFenceConfig.CROSSROAD_MODEL_CLEAN_TIME * 60 * 1000L) {
                cleanModelData(geoHashFence);
                storageChannel().remove(geoHashFence + "_update_time");
                storageChannel().remove(geoHashFence + "_usage_time");

                ModelFile modelFile = ModelCheckUpdater.getInstance().getLatestModelFile(modelKey(), "0", geoHashFence);
                if (modelFile != null && modelFile.model != null) {
                    modelFile.model.delete();
                }
            }
        }
    }

    private boolean needCheckGeoHashFence(String geoHashFence) {

        // A missing key reads as 0, so a prefix that was never updated always needs a check; with
        // the default 7 days the limit is 604,800,000 ms.
        long lastUpdateTime = storageChannel().getLong(geoHashFence + "_update_time", 0L);
        if (System.currentTimeMillis() - lastUpdateTime > GeoHashFenceConfig.CROSSROAD_MODEL_CHECK_INTERVAL * 24 * 60 * 60 * 1000L) {
            return true;
        }
        return false;
    }

    public void checkGeoHashFence(double lat, double lng) {
        long currentTime = System.currentTimeMillis();
        // The default of 10 minutes gives 600,000 ms between checks.
        if (currentTime - lastGeoHashFenceCheckTime < GeoHashFenceConfig.CROSSROAD_MODEL_DOWNLOAD_INTERVAL * 60 * 1000) {
            return;
        }
        if (!locationValidate(lat, lng)) {
            LogUtils.e(TAG, "checkGeoHashFence location invalidate, lat " +lat + " lng " + lng);
            return;
        }
        // Set only after the location passes, so invalid fixes don't use up the window.
        lastGeoHashFenceCheckTime = System.currentTimeMillis();

        String geoHashFence = GeoHashHelper.encode(lat, lng).substring(0, 5);

        String modelFileAbsolutePath = readModelData(geoHashFence);
        // Downloads when no model is stored for the prefix or the last successful update is too
        // old.
        if (TextUtils.isEmpty(modelFileAbsolutePath) || needCheckGeoHashFence(geoHashFence)) {
            download(geoHashFence, new ModelCallback() {
                @Override
                public void onSuccess(ModelInfo modelInfo, boolean newModel) {
                    //下载成功才更新
                    storageChannel().setLong(System.currentTimeMillis(), geoHashFence + "_update_time");

                    //仅当下载到新模型且清理开关打开时，才做LRU清理
                    if (newModel && GeoHashFenceConfig.CROSSROAD_MODEL_CLEAN_SWITCH == 1) {
                        storageChannel().setLong(System.currentTimeMillis(), geoHashFence + "_usage_time");
                        cleanLRUModelFile();
                    }

                }

                // A failure leaves the update time unchanged, so the next check after the throttle
                // tries again.
                @Override
                public void onFail(ModelInfo modelInfo, String error) {
                }
            });
        }
    }

    /**
     * Clears the whole storage channel, timestamps included, so the next check sees an update time
     * of 0 and downloads again.
     */
    public void cleanGeoHashFence() {
        fenceCache.clear();
        storageChannel().clear();
    }

    @Override
    public String modelKey() {
        return modelKey;
    }

    /**
     *
     * @param lat 纬度
     * @param lng 经度
     * @return 该点所在网格的围栏；NULL: 模型为空或没有网格数据
     */
    public List<Map> query(double lat, double lng) {
        if (!locationValidate(lat, lng)) {
            LogUtils.e(TAG, "location invalidate, lat " + lat + " lng " + lng);
            return null;
        }


        //经纬度计算为geoHash
        String geoHash = GeoHashHelper.encode(lat, lng);

        String geoHashPoint = geoHash.substring(0, 7);
        String geoHashFence = geoHash.substring(0, 5);


        Map<String, List<Map>> geoHashFenceMap = fenceCache.get(geoHashFence);
        if (geoHashFenceMap != null) {
            // May be null when the prefix's model has no entry for this cell.
            return geoHashFenceMap.get(geoHashPoint);
        } else {
            //加载GeoHashFence文件
            String modelData = readModelData(geoHashFence);

            if (TextUtils.isEmpty(modelData)) {
                return null;

            } else {
                List<GeoHashFenceItem> geoHashFenceItems = IotJson.parseArray(modelData, GeoHashFenceItem.class);
                if (geoHashFenceItems == null || geoHashFenceItems.size() == 0) {
                    // An unparseable or empty model is removed with cleanModelData and its model
                    // file deleted, except when the text is exactly "-1"; either way the query
                    // returns null.
                    if (!TextUtils.equals("-1", modelData)) {
                        cleanModelData(geoHashFence);
                        ModelFile modelFile = ModelCheckUpdater.getInstance().getLatestModelFile(modelKey(), "0", geoHashFence);
                        if (modelFile != null && modelFile.model != null) {
                            FileUtils.deleteFile(modelFile.model);
                        }
                    }

                    return null;
                }

                HashMap<String, List<Map>> geoHashPointCache = new HashMap<>();
                for (int i = 0; i < geoHashFenceItems.size(); i++) {
                    // A repeated geohash7 keeps the last item's polygons.
                    geoHashPointCache.put(geoHashFenceItems.get(i).geohash7, geoHashFenceItems.get(i).polygons);
                }
                // Usage time is recorded only here, when a prefix is loaded into memory; later
                // hits on fenceCache don't refresh it.
                fenceCache.put(geoHashFence, geoHashPointCache);

                //有访问，记录LRU索引
                storageChannel().setLong(System.currentTimeMillis(), geoHashFence + "_usage_time");
                return geoHashPointCache.get(geoHashPoint);
            }
        }
    }

    @Override
    public CipStorage storageChannel() {
        if (storageCenter == null) {
            // Double-checked lazy creation, locked on the modelKey string, giving one storage
            // instance per fence.
            synchronized (modelKey) {
                if (storageCenter == null) {

                    String key = modelKey + "_geo_hash_fence";
                    storageCenter = CipStorage.getInstance(MatrixBaseInit.appContext(), 2, key);
                }
            }
        }

        return storageCenter;
    }

    /**
     * Bounds are inclusive: latitude from -90 to 90, longitude from -180 to 180.
     */
    public static boolean locationValidate(double lat, double lng) {
        if (lat < -90 || lat > 90 || lng < -180 || lng > 180) {
            return false;
        }
        return true;
    }
}
