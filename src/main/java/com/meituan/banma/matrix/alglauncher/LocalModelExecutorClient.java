/*
 * Runs inference in the caller's own process. It looks up the executor registered under a model
 * key in the ModelExecutorManager it was given and hands the input to that executor's compute. The
 * launcher passes in the same manager it registers and unregisters models with, so this client
 * finds whatever the launcher has registered.
 */
package com.meituan.banma.matrix.alglauncher;

import com.meituan.banma.matrix.alglauncher.core.entity.ModelInput;
import com.meituan.banma.matrix.alglauncher.core.entity.ModelOutput;
import com.meituan.banma.matrix.alglauncher.core.executor.IModelExecutorClient;
import com.meituan.banma.matrix.alglauncher.core.executor.ModelExecutor;
import com.meituan.banma.matrix.alglauncher.util.Logger;
import com.meituan.banma.matrix.alglauncher.util.LoggerFactory;

/**
 * 本地客户端，供应用同进程算法调用
 *
 */
final class LocalModelExecutorClient implements IModelExecutorClient {

    private static final Logger logger = LoggerFactory.getLogger("LocalModelExecutorClient");
    private static final String LOGGER_PREFIX = "#LocalModelExecutorClient";
    private ModelExecutorManager modelExecutorManager;

    public LocalModelExecutorClient(ModelExecutorManager modelExecutorManager) {
        this.modelExecutorManager = modelExecutorManager;
    }

    @Override
    public ModelOutput execute(String modelInfo, ModelInput input) throws Exception {
        // A key that was never registered, was unregistered, or was registered with a null file
        // has no executor here. That case is logged and returns null instead of throwing, while
        // exceptions from compute reach the caller.
        ModelExecutor modelExecutor = modelExecutorManager.getModelExecutor(modelInfo);
        if (modelExecutor != null) {
            return modelExecutor.compute(input);
        } else {
            logger.error(LOGGER_PREFIX + "#execute#modelExecutor is null. " + modelInfo);
        }
        return null;
    }
}
