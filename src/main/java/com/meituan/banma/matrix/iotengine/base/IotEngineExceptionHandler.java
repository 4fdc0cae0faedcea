/*
 * Sends engine-level throwables to MatrixVerifyMgr as error logs under the script-execution
 * exception check.
 */
package com.meituan.banma.matrix.iotengine.base;

import android.util.Log;

import com.meituan.banma.matrix.autofuse.AlgRuntimeTracker;
import com.meituan.banma.matrix.verify.MatrixVerifyMgr;
import com.meituan.banma.matrix.verify.bean.ModelExecPipeLine;

/**
 * 引擎层 异常捕获
 */
public class IotEngineExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "IotEngineExceptionHandler";

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Only the thread is known here, so the model key is looked up from its name and the
        // engine name is left empty.
        exception(AlgRuntimeTracker.getInstance().getModelKeyByThreadName(t.getName()), "", e);
    }

    /**
     * Callers that already know the model key and engine name can log through this directly.
     */
    public void exception(String modelKey, String engineName, Throwable t) {
        MatrixVerifyMgr.getInstance().log(TAG, Log.ERROR, modelKey, ModelExecPipeLine.SCRIPT_EXEC_EXCEPTION_CHECK, engineName, t);
    }
}
