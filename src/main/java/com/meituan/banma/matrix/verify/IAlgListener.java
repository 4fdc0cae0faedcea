/*
 * Callback receiving a model's pipeline stage, its key, a message and optional arguments.
 */
package com.meituan.banma.matrix.verify;

import com.meituan.banma.matrix.verify.bean.ModelExecPipeLine;

public interface IAlgListener {

    void algPipeline(ModelExecPipeLine modelExecPipeLine, String modelKey,
                                   String message, Object... args);
}
