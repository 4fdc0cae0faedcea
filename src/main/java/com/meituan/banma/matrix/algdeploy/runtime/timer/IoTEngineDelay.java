/*
 * Registers a script-callable function that runs a named script method once after a delay. call
 * reads the method name and the delay from the first two arguments and forwards any further
 * arguments. It schedules a one-shot runnable on the shared executor service and returns true at
 * once. When the runnable fires, the method runs through ScriptTaskManager only if the executor is
 * still judging; otherwise the call is logged and dropped.
 */
package com.meituan.banma.matrix.algdeploy.runtime.timer;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.algdeploy.task.ScriptTaskManager;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

import java.util.Arrays;

public class IoTEngineDelay extends JavaInterface {
    private static final String TAG = "IoTEngineDelay";

    private AlgExecutor mAlgExecutor;

    public IoTEngineDelay(AlgExecutor executor) {
        mAlgExecutor = executor;
    }

    @Override
    public String name() {
        return "_delay";
    }

    @Override
    public boolean paramsCheck(Object[] jsParams) {
        return jsParams != null && jsParams.length >= 2 && jsParams[0] instanceof String
                && jsParams[1] instanceof Number;
    }

    @Override
    public Object defaultResult() {
        return false;
    }

    @Override
    public Object call(Object[] jsParams) throws Exception {
        final String method = (String) jsParams[0];
        // The number is truncated, so a delay of 1500.9 becomes 1500.
        int interval = ((Number) jsParams[1]).intValue();
        // Arguments after the second are passed on to the method; with exactly two arguments the
        // method receives null instead of an empty array.
        final Object[] rejectJsParams = jsParams.length > 2 ? Arrays.copyOfRange(jsParams, 2, jsParams.length) : null;

        MatrixExecutorService.delayExecute(interval, new Runnable() {
            @Override
            public void run() {
                // Checked when the delay ends, not when the call is scheduled, so a delay that
                // outlives the executor does nothing.
                if (mAlgExecutor.judging.get()) {
                    ScriptTaskManager.getInstance().invoke(mAlgExecutor, method, rejectJsParams, null);
                } else {
                    LogUtils.e(TAG,
                            mAlgExecutor.modelKey + " " + method + " delay failed, alg executor stopped.");
                }
            }
        });
        return true;
    }
}
