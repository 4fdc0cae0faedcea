/*
 * Data shape for the feature-config reply: a map from name to per-feature config, each holding
 * data-type, persistence and produce rules plus optional anomaly-detection settings.
 */
package com.meituan.banma.matrix.feature.api;

import android.util.ArrayMap;

import androidx.annotation.Keep;

import com.meituan.banma.base.common.model.BaseBean;

import java.util.HashMap;
import java.util.List;

@Keep
public class FeatureConfig extends BaseBean {

    public HashMap<String, Config> result;

    @Keep
    public static class Config {
        public String key;
        public ArrayMap<String, String> dataType;
        public int isPersistent;
        public String keyList;
        public ArrayMap<String, Integer> produceRule;
        public ArrayMap<String, Integer> persistent;
        // 异常检测的配置
        public DetectConfig anomalyDetectRule;
    }

    @Keep
    public static class DetectConfig {
        public int varianceScale;
        public String formatDSL;
        public String equalDSL;
        /**
         * Stays 0x3F when the reply omits opSwitch.
         */
        public int opSwitch = 0x3F;
        /**
         * Each entry is a Double array; this type does not fix its length.
         */
        public List<Double[]> range;
        public int detectPeriod;
    }
}
