/*
 * Keeps, per activity instance id, a map from a view's hash code to a byte count, in one shared
 * instance. putImageInfo creates the inner map on first use and overwrites the value for a hash
 * code already present. getImageInfo returns that live map, or null when none exists, and
 * clearViewInfo drops an activity's whole map.
 */
package com.meituan.android.common.weaver.impl.natives;

import java.util.HashMap;
import java.util.Map;

public final class ViewInfoManager {

    public static final class Singleton {
        private static final ViewInfoManager INSTANCE = new ViewInfoManager();

        private Singleton() {
        }
    }

    public static ViewInfoManager getInstance() {

        return Singleton.INSTANCE;
    }

    private ViewInfoManager() {

    }

    private Map<String, Map<Integer, Integer>> activityImageInfo = new HashMap<>();

    public void clearViewInfo(String activityInstanceId) {
        activityImageInfo.remove(activityInstanceId);
    }

    public Map<Integer, Integer> getImageInfo(String activityInstanceId) {
        return activityImageInfo.get(activityInstanceId);
    }

    public void putImageInfo(String activityInstanceId, int viewHashCode, int byteCount) {
        Map<Integer, Integer> map = activityImageInfo.get(activityInstanceId);
        if (null == map) {
            map = new HashMap<>();
            activityImageInfo.put(activityInstanceId, map);
        }
        map.put(viewHashCode, byteCount);
    }

}
