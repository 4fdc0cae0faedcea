/*
 * Wraps one script action with timing and result reporting for a callback. take only gives a
 * meaningful figure after beforeExecute and afterExecute have both recorded their times, with run
 * called between them. run never throws; it stores a failure in errorInfo. Depending on
 * IoTEngineConfig.TASK_OPT_SWITCH, that error reaches the callback either inside run or in
 * afterExecute.
 */
package com.meituan.banma.matrix.algdeploy.task;

import android.os.SystemClock;

import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.iotengine.IoTEngineConfig;
import com.meituan.banma.matrix.iotengine.base.IotEngineException;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;

import java.util.concurrent.ScheduledFuture;

public class ScriptTask implements Runnable {
    public Throwable errorInfo;
    public AlgExecutor alg;
    public String scene;
    public String taskKey;
    public int timeout;
    public Runnable action;
    public ScriptTaskCallback taskCallback;
    public ScheduledFuture timeoutFuture;
    public long startTime;
    public long endTime;

    public ScriptTask(AlgExecutor alg, String taskKey, Runnable action,
            ScriptTaskCallback cb) {
        this.alg = alg;
        this.scene = alg.modelKey;
        this.taskKey = taskKey;
        this.action = action;
        this.taskCallback = cb;
        // A positive per-model taskTimeout wins; 0 or a negative value falls back to the monitor's
        // configured default.
        this.timeout = alg.extCfg.taskTimeout > 0 ? alg.extCfg.taskTimeout :
                IotEngineMonitorNew.getInstance().iotMonitorConfig.IOT_ENGINE_TASK_TIMEOUT;
    }

    public ScriptTask(AlgExecutor alg, String scene, String taskKey, int timeout, Runnable action,
            ScriptTaskCallback callback) {
        this.alg = alg;
        // Here too the scene name comes from the executor's modelKey.
        this.scene = alg.modelKey;
        this.taskKey = taskKey;
        this.timeout = timeout;
        this.action = action;
        this.taskCallback = callback;
    }

    public void beforeExecute() {
        startTime = SystemClock.elapsedRealtime();
        if (taskCallback != null) {
            taskCallback.beforeExecute();
        }
    }

    public void afterExecute(Throwable throwable) {
        endTime = SystemClock.elapsedRealtime();
        if (taskCallback != null) {
            // With TASK_OPT_SWITCH at 1, an error caught in run() is reported here instead of in
            // run(). Otherwise the passed throwable decides error, and success is reported only
            // when run() caught no error.
            if (IoTEngineConfig.TASK_OPT_SWITCH == 1 && errorInfo != null) {
                taskCallback.executeError(errorInfo);
            } else if (throwable != null) {
                taskCallback.executeError(throwable);
            } else if (errorInfo == null) {
                taskCallback.executeSuccess();
            }
            taskCallback.afterExecute();
        }
    }

    @Override
    public void run() {
        try {
            action.run();
        } catch (Throwable throwable) {
            IotEngineException iotEngineException =
                    new IotEngineException(scene + " " + taskKey + " occurred error", throwable);
            errorInfo = iotEngineException;
            // With the switch at 0 the error is reported here, and afterExecute then reports
            // neither error nor success for this task.
            if (taskCallback != null && IoTEngineConfig.TASK_OPT_SWITCH == 0) {
                taskCallback.executeError(iotEngineException);
            }
        }
    }

    public int take() {
        // Cast to int; elapsedRealtime is in milliseconds, so a task that finished in 120 ms gives
        // 120.
        return (int) (endTime - startTime);
    }
}
