/*
 * Loads an MTNN model file into a predictor and wraps it in an MTNNModel. The caller's config map
 * can override four predictor settings on top of fixed defaults. A blank path, a path that is not
 * an existing regular file, or a predictor that fails to be created all end in null rather than an
 * exception.
 */
package com.meituan.banma.matrix.alglauncher.core.converter;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.alglauncher.core.model.MTNNModel;
import com.meituan.itc.android.mtnn.MTNNPredictor;

import java.io.File;
import java.util.Map;

/**
 * MTNN 模型管理器，不同的引擎对应的模型都可能有所区别，每个不同种类的引擎需要实现不同的加载方式
 *
 */
public class MTNNModelConverter implements IModelConverter<MTNNModel> {

    private static final String TAG = "MTNNModelConverter";

    private MTNNPredictor.Config createDefaultConfig() {
        MTNNPredictor.Config defaultConfig = new MTNNPredictor.Config();
        defaultConfig.forwardType = 0;
        defaultConfig.numThread = 2;
        defaultConfig.extraOutputTensors = null;
        defaultConfig.precisionType = 2;
        return defaultConfig;
    }

    private MTNNPredictor createPredictor(String modelPath, Map<String, Object> config) {
        MTNNPredictor.Config defaultConfig = createDefaultConfig();
        // Each key is applied only when its value has the expected type, and numbers are narrowed
        // with intValue. So numThread 4L becomes 4, while a string such as "4" is ignored and the
        // default 2 stays. extraOutputTensors must be an actual String[]; a List is ignored.
        if (config != null) {
            // config 中的配置可以给定相应的默认值
            Object forwardType = config.get("forwardType");
            if (forwardType != null && (forwardType instanceof Number)) {
                defaultConfig.forwardType = ((Number) forwardType).intValue();
            }
            Object numThread = config.get("numThread");
            if (numThread != null && (numThread instanceof Number)) {
                defaultConfig.numThread = ((Number) numThread).intValue();
            }
            Object extraOutputTensors = config.get("extraOutputTensors");
            if (extraOutputTensors != null && (extraOutputTensors instanceof String[])) {
                defaultConfig.extraOutputTensors = (String[]) extraOutputTensors;
            }
            Object precisionType = config.get("precisionType");
            if (precisionType != null && (precisionType instanceof Number)) {
                defaultConfig.precisionType = ((Number) precisionType).intValue();
            }
        }

        // Creation failures are logged and turned into null here, so convert reports them as a
        // null model instead of throwing.
        try {
            return MTNNPredictor.create(modelPath, defaultConfig);
        } catch (Exception e) {
            LogUtils.et(TAG, e);
        }
        return null;
    }

    @Override
    public MTNNModel convert(String model, Map<String, Object> config) throws Exception {

        if (TextUtils.isEmpty(model)) {
            LogUtils.e(TAG, "model path is empty");
            return null;
        }
        // 判断模型文件存在否
        File modelFile = new File(model);
        // Directories and missing paths fall through to the else branch, which logs the path.
        if (modelFile.isFile() && modelFile.exists()) {
            MTNNPredictor predictor = createPredictor(model, config);
            if (predictor == null) {
                return null;
            }
            LogUtils.d(TAG, model + " memory usage " + predictor.getMemoryUsage());
            return new MTNNModel(predictor);
        } else {
            LogUtils.e(TAG, "model file is invalidate " + model);
        }
        return null;
    }
}
