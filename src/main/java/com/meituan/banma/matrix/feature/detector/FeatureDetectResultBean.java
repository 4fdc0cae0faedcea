/*
 * A single detection result: the feature key, the abnormal type and an occurrence count.
 */
package com.meituan.banma.matrix.feature.detector;

import android.util.ArrayMap;

import com.meituan.banma.base.common.model.BaseBean;

import java.util.Map;

public class FeatureDetectResultBean extends BaseBean {
    public String featureKey;
    public String abnormalType;
    public int count;

    public FeatureDetectResultBean(String featureKey, String abnormalType, int count) {
        this.featureKey = featureKey;
        this.abnormalType = abnormalType;
        this.count = count;
    }

    /**
     * Only the key and type go into the map; callers such as parseConfig pass count to
     * reportMatrix as a separate argument.
     */
    public Map<String, Object> toMap() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("featureKey", this.featureKey);
        map.put("abnormalType", this.abnormalType);
        return map;
    }
}
