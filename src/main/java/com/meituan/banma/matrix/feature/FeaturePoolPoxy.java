/*
 * Routes feature reads to ReplayManager and passes each value to both RecordManager and
 * FeatureMonitor, in that order.
 */
package com.meituan.banma.matrix.feature;

import com.meituan.banma.matrix.feature.record.RecordManager;
import com.meituan.banma.matrix.feature.replay.ReplayManager;

public class FeaturePoolPoxy {
    public static boolean needProxy(String feature) {
        return ReplayManager.getInstance().needReplay(feature);
    }

    public static void cacheFeature(String feature, Object value){
        RecordManager.getInstance().recordFeature(feature, value);
        FeatureMonitor.getInstance().monitorFeatureChange(feature, value);
    }
}
