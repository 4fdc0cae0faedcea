/*
 * Starts the daemon process's engines and managers in one fixed sequence. Matrix.init calls it
 * only in the daemon process, just before GlobalFeatureInit.
 */
package com.meituan.banma.matrix;

import android.content.Context;

import com.meituan.banma.matrix.algdeploy.AlgDeployManager;
import com.meituan.banma.matrix.feature.FeatureConfigNotify;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.imagetdetect.HelmetAndFaceDetect;
import com.meituan.banma.matrix.imagetdetect.TrafficLightDetect;
import com.meituan.banma.matrix.iotengine.IotEngine;
import com.meituan.banma.matrix.ipc.taskipc.TaskIpcQueueProcess;
import com.meituan.banma.matrix.model.common.CommonDetectModelManager;
import com.meituan.banma.matrix.model.geohashfence.GeoHashFenceManager;
import com.meituan.banma.matrix.model.v2.IotModel;
import com.meituan.banma.matrix.record.RecordVideoManager;

public class MatrixInit {

    public static void init(Context app) {
        IotEngine.getInstance().init(app);
        // FeatureManager is initialized here, which happens before GlobalFeatureInit caches
        // features into it.
        FeatureManager.getInstance().init();
        IotModel.getInstance().init(app);
        AlgDeployManager.getInstance().init();
        TaskIpcQueueProcess.getInstance().init();
        FeatureConfigNotify.getInstance().init();
        TrafficLightDetect.getInstance().init();
        HelmetAndFaceDetect.getInstance().initOpBridge();
        GeoHashFenceManager.getInstance().init();
        CommonDetectModelManager.getInstance().init();
        RecordVideoManager.getInstance().init(app);
    }
}
