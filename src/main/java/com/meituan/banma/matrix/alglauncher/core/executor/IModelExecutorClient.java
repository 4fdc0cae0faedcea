/*
 * Declares the entry point that runs a named algorithm on a model input and returns its output.
 */
package com.meituan.banma.matrix.alglauncher.core.executor;

import com.meituan.banma.matrix.alglauncher.core.entity.ModelInput;
import com.meituan.banma.matrix.alglauncher.core.entity.ModelOutput;

public interface IModelExecutorClient {
    ModelOutput execute(String algorithm, ModelInput input) throws Exception;
}
