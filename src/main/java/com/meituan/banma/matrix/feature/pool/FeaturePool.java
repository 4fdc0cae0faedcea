/*
 * Static registry that maps feature keys to IFeatureProvider objects, with writes, reads and
 * removal going through one lock. Writes by key create a Feature on first use, whose
 * IFeatureConfig returns the given expire time, then append to it; registered providers are also
 * offered to FeatureProviderPool. Reads look the key up and, when FeatureManager reports debug, go
 * through FeatureProviderPool so replayed keys can be unwrapped. Keys in proxyKeySet, along with
 * those FeaturePoolPoxy.needProxy accepts, block type-0 writes in debug.
 */
package com.meituan.banma.matrix.feature.pool;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.feature.FeaturePoolPoxy;

import java.util.HashSet;
import java.util.Set;

/**
 * description: 特征池，是一个静态类
 */
public class FeaturePool {

    private static final String TAG = "FeaturePool";

    /**
     * Keys whose type-0 writes the int-typed put drops in debug; clearPoxyKeySet removes their
     * features and empties the set.
     */
    private static Set<String> proxyKeySet = new HashSet<>();

    /**
     * 存储所有的IFeatureProvider
     */
    private static ArrayMap<String, IFeatureProvider> featureMap = new ArrayMap<>();

    private static Object lock = new Object();

    public static void setProxyKeySet(String key) {
        proxyKeySet.add(key);
    }

    public static void removeProxyKeySet(String key) {
        proxyKeySet.remove(key);
    }

    public static void put(IFeatureProvider provider) {
        if (provider != null) {
            synchronized (lock) {
                // A later provider with the same key replaces the earlier one in the map.
                featureMap.put(provider.getKey(), provider);
                FeatureProviderPool.put(provider);
            }
        }
    }

    public static void put(String key, Object object, long time) {
        // 0 is an int literal, so Java picks put(String, Object, long, int) over the long
        // overload: time becomes the expire time and type is 0.
        put(key, object, time, 0);
    }

    public static void put(String key, Object object, long time, long expireTime) {
        synchronized (lock) {
            // An existing feature keeps its original config; the expire time only applies to a
            // newly created Feature. For a null or empty key getFeature returns null even after
            // the map put, so nothing is written.
            IFeatureProvider feature = getFeature(key);
            if (feature == null) {
                featureMap.put(key, new Feature(key, new IFeatureConfig() {
                    @Override
                    public long getExpireTime() {
                        return expireTime;
                    }
                }));
                feature = getFeature(key);
            }
            if (feature != null) {
                feature.putData(object, time);
            }
        }
    }

    /*
    根据mode参数来选择是按数量or时间来调用getData方法，其实是返回mList.sublist的数据
     */
    public static Object getData(String key, int mode, int length) {
        synchronized (lock) {
            IFeatureProvider feature = getFeature(key);
            if (feature != null) {
                if (FeatureManager.isDebug()) {
                    // In debug the result may be reduced to its first element by
                    // FeatureProviderPool.
                    return FeatureProviderPool.getData(key,feature,mode,length);
                }
                return feature.getData(mode, length);
            }
            return null;
        }
    }

    /*
    根据时间段来获取数据，和上面差不多，也是返回mList.subList中startTime到endTime的数据
     * @param key 特征Key
     * @param startTime 起始时间
     * @param endTime 结束时间
     * @return
     */
    public static Object getData(String key, long startTime, long endTime) {
        synchronized (lock) {
            IFeatureProvider feature = getFeature(key);
            if (feature != null) {
                if (FeatureManager.isDebug()) {
                    return FeatureProviderPool.getDataByDuration(key,feature, startTime,endTime);
                }
                return feature.getDataByDuration(startTime,endTime);
            }
            return null;
        }
    }

    /**
     * 根据key获取对应的IFeatureProvider对象
     * @param key
     * @return
     */
    public static IFeatureProvider getFeature(String key) {
        // Reads featureMap without taking lock itself; this class's callers hold it.
        if (!TextUtils.isEmpty(key)) {
            return featureMap.get(key);
        }
        return null;
    }

    public static Set<String> getFeatureKeySet() {
        synchronized (lock) {
            // A copy of the keys is taken under the lock, so later puts and removes do not show through.
            return new HashSet<>(featureMap.keySet());
        }
    }

    public static void clearFeature(String key) {
        synchronized (lock) {
            IFeatureProvider feature = getFeature(key);
            if (feature != null) {
                //调用IFeatureProvider的clearData方法
                feature.clearData();
                // The provider's history is emptied before its key is dropped.
                featureMap.remove(key);
            }
        }
    }

    public static void clearPoxyKeySet() {
        for(String key : proxyKeySet){
            clearFeature(key);
        }
        proxyKeySet.clear();
    }

    public static void put(String key, Object object, long expireTime, int type) {
        FeatureManager.getInstance();
        // In debug, source type 0 for a proxied key is logged and dropped, so only other source
        // types can write it.
        if (FeatureManager.isDebug() && type == 0
                && (FeaturePoolPoxy.needProxy(key) || proxyKeySet.contains(key))) {
            LogUtils.d("FEATURE_RECORD_REPLAY", "FeaturePool put " + key + " value " + object + " SourceType " + type + " return");
            return;
        }
        synchronized (lock) {
            IFeatureProvider feature = getFeature(key);
            if (feature == null) {
                featureMap.put(key, new Feature(key, new IFeatureConfig() {
                    @Override
                    public long getExpireTime() {
                        return expireTime;
                    }
                }));
                feature = getFeature(key);
            }
            if (feature != null) {
                // Uses the one-argument putData, which for a Feature stamps the current second.
                feature.putData(object);
            }
        }
    }

}
