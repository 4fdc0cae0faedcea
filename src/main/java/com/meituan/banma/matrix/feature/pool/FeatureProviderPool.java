/*
 * Debug-only side registry of BaseFeatureProvider instances by key, used to reshape reads during
 * replay. put stores only BaseFeatureProvider objects and only when FeatureManager reports debug.
 * Both read methods query the provider first and return its result unchanged unless replay mode is
 * on for the key; then, for a key registered here, a non-empty array or an ArrayList is reduced to
 * its first element.
 */
package com.meituan.banma.matrix.feature.pool;

import android.util.ArrayMap;

import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.feature.FeaturePoolPoxy;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class FeatureProviderPool {

    private static ArrayMap<String,BaseFeatureProvider> sFeatureProviderMap = new ArrayMap<>();

    /**
     * Replay mode needs both debug and a key that FeaturePoolPoxy.needProxy accepts.
     */
    public static boolean isReplayMode(String key) {
        return FeatureManager.isDebug() && FeaturePoolPoxy.needProxy(key);
    }

    public static void put(IFeatureProvider provider) {
        if (!FeatureManager.isDebug()) {
            return;
        }
        if (provider instanceof BaseFeatureProvider) {
            sFeatureProviderMap.put(provider.getKey(),(BaseFeatureProvider) provider);
        }
    }

    public static Object getData(String key,IFeatureProvider provider, int mode, int condition) {
        Object data = provider.getData(mode, condition);
        if (!isReplayMode(key)) {
            return data;
        }
        //判断是BaseFeatureProvider，data不能为空，且是数组or ArrayList类型，返回其第一个元素
        if (sFeatureProviderMap.containsKey(key) && data != null) {
            Class cls = data.getClass();
            if (cls.isArray() && Array.getLength(data) >= 1) {
                return Array.get(data, 0);
            } else if (cls.equals(ArrayList.class)) {
                ArrayList list = (ArrayList) data;
                if (list.size() >= 1) {
                    return list.get(0);
                }
            }
        }
        return data;
    }

    public static Object getDataByDuration(String key,IFeatureProvider provider,long t1, long t2) {
        Object data = provider.getDataByDuration(t1, t2);
        if (!isReplayMode(key)) {
            return data;
        }
        // Same reduction as getData.
        if (sFeatureProviderMap.containsKey(key) && data != null) {
            Class cls = data.getClass();
            if (cls.isArray() && Array.getLength(data) >= 1) {
                return Array.get(data, 0);
            } else if (cls.equals(ArrayList.class)) {
                ArrayList list = (ArrayList) data;
                if (list.size() >= 1) {
                    return list.get(0);
                }
            }
        }
        return data;
    }
}
