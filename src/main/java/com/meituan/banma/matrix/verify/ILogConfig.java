/*
 * Callback that prints a message tagged with a string and pipeline stage.
 */
package com.meituan.banma.matrix.verify;

import com.meituan.banma.matrix.verify.bean.ModelExecPipeLine;

public interface ILogConfig {
    void print(String string, ModelExecPipeLine pipeLine,String message);
}
