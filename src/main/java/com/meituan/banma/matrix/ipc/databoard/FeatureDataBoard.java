/*
 * Stores feature snapshots as JSON strings in a CipStorage store named "iot_feature_ipc", keyed by
 * feature id, and reads them back filtered by count, time or duration. notifyFeature writes the
 * provider currently held in FeaturePool under its id. Each getFeatureBy* method parses the stored
 * string back into a Feature and asks it for a slice. They return null when nothing is stored,
 * when parsing yields null, or when anything throws. A key reads back nothing until notifyFeature
 * has stored it, and one instance, built through the holder class, owns the store.
 */
package com.meituan.banma.matrix.ipc.databoard;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.feature.pool.Feature;
import com.meituan.banma.matrix.feature.pool.FeaturePool;
import com.meituan.banma.matrix.feature.pool.IFeatureProvider;
import com.meituan.banma.matrix.utils.IotJson;

import java.util.Map;

public class FeatureDataBoard {
    private static final String TAG = "FeatureIPC";

    private final CipStorage storage;

    public static FeatureDataBoard getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * Runs once, on first access to SingletonHolder, so CommonAgent.getApplication() must already
     * be available when getInstance is first called.
     */
    private FeatureDataBoard() {
        storage = CipStorage.getInstance(CommonAgent.getApplication(), 2, "iot_feature_ipc");
    }

    /**
     * clear all feature data
     */
    public void clearAll() {
        storage.clear();
        // The store is read back after clearing only to log success; if entries remain, nothing
        // else happens.
        Map ks = storage.getAll();
        if (ks == null || ks.size() == 0) {
            LogUtils.d(TAG, " FeatureDataBoard clearAll key 成功了");
        }
    }

    /**
     * clear feature data by feature key
     *
     * @param key feature key
     */
    public void clearFeature(String key) {
        // A null or empty key is ignored rather than passed to the store.
        if (!TextUtils.isEmpty(key)) {
            storage.remove(key);
        }
    }

    /**
     * get feature data by count
     *
     * @param key feature key
     */
    public Object getFeatureByCount(String key, int count) {
        // The "" default makes a missing key and an empty stored value look the same; both lead to
        // a null return.
        String featureStr = storage.getString(key, "");
        if (!TextUtils.isEmpty(featureStr)) {
            try {
                Feature feature = IotJson.fromJson(featureStr, Feature.class);
                // fromJson can yield null, which falls through to the final null return.
                if (null != feature) {
                    // 2: filter by count
                    return feature.getData(2, count);
                }
            } catch (Throwable throwable) {
                // Errors are logged and swallowed, so a caller gets null for a parse failure just
                // as for absent data.
                LogUtils.e(TAG, "getFeatureByCount " + key + " " + throwable.toString());
            }
        }
        return null;
    }


    /**
     * get feature data by duration
     *
     * @param key feature key
     */
    public Object getFeatureByDuration(String key, long start, long end) {
        String featureStr = storage.getString(key, "");
        if (!TextUtils.isEmpty(featureStr)) {
            try {
                Feature feature = IotJson.fromJson(featureStr, Feature.class);
                if (null != feature) {
                    // How start and end bound the data is left entirely to Feature.
                    return feature.getDataByDuration(start, end);
                }
            } catch (Throwable throwable) {
                LogUtils.e(TAG, "getFeatureByDuration " + key + " " + throwable.toString());
            }
        }
        return null;
    }


    /**
     * get feature data by time
     *
     * @param key feature key
     */
    public Object getFeatureByTime(String key, int timeUnit) {
        String featureStr = storage.getString(key, "");
        if (!TextUtils.isEmpty(featureStr)) {
            try {
                Feature feature = IotJson.fromJson(featureStr, Feature.class);
                if (null != feature) {
                    // 1: filter by time
                    return feature.getData(1, timeUnit);
                }
            } catch (Throwable throwable) {
                LogUtils.e(TAG, "getFeatureByCount " + key + " " + throwable.toString());
            }
        }
        return null;
    }


    public void notifyFeature(String featureId) {
        if (!TextUtils.isEmpty(featureId)) {
            // With no provider registered, the stored snapshot is left as it was, so readers keep
            // seeing the last written data.
            IFeatureProvider provider = FeaturePool.getFeature(featureId);
            if (provider != null) {
                // Overwrites any earlier snapshot for this id.
                storage.putString(featureId, IotJson.toJson(provider));
            }
        }
    }

    public static class SingletonHolder {
        private static final FeatureDataBoard INSTANCE = new FeatureDataBoard();

        private SingletonHolder() {

        }
    }
}
