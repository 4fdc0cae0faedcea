/*
 * Keeps the live model executors keyed by model key and builds each one from the computer and
 * converter registered for its algorithm type. The type-to-handler tables are static and filled
 * once when the class loads, so all manager instances share the same computer and converter
 * objects, while each instance has its own executor map. Registering a key that already has an
 * executor releases the old one first.
 */
package com.meituan.banma.matrix.alglauncher;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.alglauncher.core.computer.IModelComputer;
import com.meituan.banma.matrix.alglauncher.core.computer.MTNNModelComputer;
import com.meituan.banma.matrix.alglauncher.core.computer.XgboostModelComputer;
import com.meituan.banma.matrix.alglauncher.core.converter.IModelConverter;
import com.meituan.banma.matrix.alglauncher.core.converter.MTNNModelConverter;
import com.meituan.banma.matrix.alglauncher.core.converter.XgboostModelConverter;
import com.meituan.banma.matrix.alglauncher.core.executor.ModelExecutor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 模型执行器管理
 *
 */
final class ModelExecutorManager {

    private static final String TAG = "ModelExecutorManager";

    /**
     * Only XGBOOST and MTNN get entries, in the static block below; any other type looks up null
     * in both maps.
     */
    private static HashMap<AlgType, IModelConverter> modelTypeConverterMap = new HashMap<>();
    private static HashMap<AlgType, IModelComputer> modelTypeComputerMap = new HashMap<>();

    private Map<String, ModelExecutor> modelExecutorMap = new ConcurrentHashMap<>();

    static {
        // 添加各算法类型的模型处理类
        modelTypeComputerMap.put(AlgType.XGBOOST, new XgboostModelComputer());
        modelTypeComputerMap.put(AlgType.MTNN, new MTNNModelComputer());

        modelTypeConverterMap.put(AlgType.XGBOOST, new XgboostModelConverter());
        modelTypeConverterMap.put(AlgType.MTNN, new MTNNModelConverter());
    }

    public ModelExecutorManager() {
    }

    public ModelExecutor getModelExecutor(String modelInfo) {
        return modelExecutorMap.get(modelInfo);
    }

    public boolean registerModel(String modelInfo, AlgType algType, String filePath, Map<String, Object> config) {
        // Removing before building makes a re-registration replace and release the old executor.
        // Between this remove and the put below, getModelExecutor returns null for that key.
        ModelExecutor modelExecutor = modelExecutorMap.remove(modelInfo);
        if (modelExecutor != null) {
            long beginTime = System.currentTimeMillis();
            modelExecutor.release();
            long endTime = System.currentTimeMillis();
            LogUtils.d(TAG, "release old model " + modelInfo + " take " + (endTime - beginTime));
        }

        // Every executor of one type gets the same shared computer and converter instances.
        modelExecutor = new ModelExecutor.Builder().computer(modelTypeComputerMap.get(algType)).converter(modelTypeConverterMap.get(algType)).model(filePath).modelInfo(modelInfo).config(config).build();

        modelExecutorMap.put(modelInfo, modelExecutor);
        return true;
    }

    /**
     * Unregistering an unknown key does nothing.
     */
    public void unregisterModel(String modelInfo) {
        ModelExecutor modelExecutor = modelExecutorMap.remove(modelInfo);
        if (modelExecutor != null) {
            modelExecutor.release();
        }
    }

}
