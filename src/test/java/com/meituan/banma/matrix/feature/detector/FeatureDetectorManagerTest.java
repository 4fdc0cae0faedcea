package com.meituan.banma.matrix.feature.detector;

import static org.junit.Assert.assertEquals;

import android.util.ArrayMap;

import com.meituan.banma.matrix.feature.api.FeatureConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeatureDetectorManagerTest {

    @Test
    public void tooFewItemsForTheOnlyConfiguredRateAreAMiss() {
        FeatureConfig.Config config = new FeatureConfig.Config();
        config.anomalyDetectRule = new FeatureConfig.DetectConfig();
        config.produceRule = new ArrayMap<>();
        // One item a second, checked over 30 s, expects 29 to 31 items.
        config.produceRule.put("frequency", 1000);
        List<FeatureDetectResultBean> results = new ArrayList<>();

        FeatureDetectorManager.getInstance().featureFrequencyCheck("_iot_speed", new float[]{4.2f}, 30, config, results);

        assertEquals(1, results.size());
        assertEquals("featureMiss", results.get(0).abnormalType);
    }
}
