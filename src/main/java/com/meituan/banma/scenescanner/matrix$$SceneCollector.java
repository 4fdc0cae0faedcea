/*
 * Implements ISceneCollector and offers one static method that builds a list of nineteen Class
 * objects, each a config type from the matrix packages. The list always has the same entries in
 * the same order. No instance state is kept, so every call is independent of earlier calls.
 */
package com.meituan.banma.scenescanner;

import com.meituan.banma.matrix.algdeploy.config.AlgDeployConfig;
import com.meituan.banma.matrix.config.BleCollectConfig;
import com.meituan.banma.matrix.config.HighFrequencyCollectConfig;
import com.meituan.banma.matrix.config.LocationCollectConfig;
import com.meituan.banma.matrix.config.LowFrequencyCollectConfig;
import com.meituan.banma.matrix.config.WifiCollectConfig;
import com.meituan.banma.matrix.feature.config.FeatureRecordConfig;
import com.meituan.banma.matrix.feature.config.MatrixKVConfig;
import com.meituan.banma.matrix.feature.detector.FeatureDetectConfig;
import com.meituan.banma.matrix.imagetdetect.hybridschedule.TrafficLightConfig;
import com.meituan.banma.matrix.iotengine.IoTEngineConfig;
import com.meituan.banma.matrix.iotengine.monitor.IotMonitorConfig;
import com.meituan.banma.matrix.ipc.taskipc.config.EngineTaskConfig;
import com.meituan.banma.matrix.model.IoTModelConfig;
import com.meituan.banma.matrix.model.geohashfence.GeoHashFenceConfig;
import com.meituan.banma.matrix.waybill.config.IotDeliveryConfig;
import com.meituan.banma.matrix.waybill.config.IotFetchConfig;
import com.meituan.banma.matrix.waybill.config.IotPoiDetectConfig;
import com.meituan.banma.matrix.waybill.config.IotUserDetectConfig;
import com.meituan.banma.sceneprocessor.ISceneCollector;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no fields and no constructor; all of its behaviour sits in the static method below.
 */
public final class matrix$$SceneCollector implements ISceneCollector {

    /**
     * Being static, this is called on the class, not on an instance. Each call allocates a new
     * ArrayList, so a caller that adds or removes entries does not change what later calls return.
     */
    public static List<Class> getSceneClassList() {
        // Entries are appended in the order shown, and nothing checks for duplicates. A class
        // added twice would appear twice in the result.
        ArrayList<Class> sceneClassList = new ArrayList<>();
        sceneClassList.add(IotFetchConfig.class);
        sceneClassList.add(IotDeliveryConfig.class);
        sceneClassList.add(IotUserDetectConfig.class);
        sceneClassList.add(IotPoiDetectConfig.class);
        sceneClassList.add(AlgDeployConfig.class);
        sceneClassList.add(MatrixKVConfig.class);
        sceneClassList.add(FeatureRecordConfig.class);
        sceneClassList.add(FeatureDetectConfig.class);
        sceneClassList.add(BleCollectConfig.class);
        sceneClassList.add(LowFrequencyCollectConfig.class);
        sceneClassList.add(LocationCollectConfig.class);
        sceneClassList.add(WifiCollectConfig.class);
        sceneClassList.add(HighFrequencyCollectConfig.class);
        sceneClassList.add(GeoHashFenceConfig.class);
        sceneClassList.add(IoTModelConfig.class);
        sceneClassList.add(IotMonitorConfig.class);
        sceneClassList.add(IoTEngineConfig.class);
        sceneClassList.add(TrafficLightConfig.class);
        sceneClassList.add(EngineTaskConfig.class);
        return sceneClassList;
    }
}
