/*
 * Routes script work for algorithm executors onto per-executor engine thread pools and wraps each
 * task's callbacks with monitoring. bindEngine registers an executor's engine and pool in two
 * shared static maps. The script helpers build a ScriptTask whose body looks up the engine only
 * when it runs, and emit checks the binding and engine state before handing the task to the pool.
 * Before queueing, emit swaps the task's callback for a ScriptTaskCallbackWrapper. The wrapper
 * arms a timeout on a shared single-thread scheduler in beforeExecute, cancels it in afterExecute,
 * and reports results, errors and timings around the caller's own callback.
 */
package com.meituan.banma.matrix.algdeploy.task;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.algdeploy.exception.IotTaskTimeoutException;
import com.meituan.banma.matrix.algdeploy.runtime.IotEngineExecutorService;
import com.meituan.banma.matrix.algdeploy.runtime.NativeBridgeManager;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.algdeploy.runtime.timer.IoTEngineDelay;
import com.meituan.banma.matrix.algdeploy.runtime.timer.IotEngineTimer;
import com.meituan.banma.matrix.algdeploy.runtime.timer.IotEngineTimerCancel;
import com.meituan.banma.matrix.autofuse.AlgRuntimeTracker;
import com.meituan.banma.matrix.autofuse.AutoFuseManager;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.event.MatrixReportEvent;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.iotengine.base.IIotEngine;
import com.meituan.banma.matrix.iotengine.base.IotEngineExceptionHandler;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;
import com.meituan.banma.matrix.iotengine.monitor.perf.MatrixPerfManager;
import com.meituan.banma.matrix.iotengine.monitor.perf.calculate.EnginePerfMonitor;
import com.meituan.banma.matrix.verify.MatrixVerifyMgr;
import com.meituan.banma.matrix.verify.bean.ModelExecPipeLine;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ScriptTaskManager {
    private static final String SCRIPT_ENTRANCE = "main";
    private static final String SCRIPT_EXIT = "quit";
    private static final String SCRIPT_KEY_EVENT = "keyEvent";
    private static final String TAG = "ScriptTaskManager";


    /**
     * Static, so every caller of the singleton shares the same bindings. Each single get, put or
     * remove is synchronized, but the two maps are updated one after the other rather than
     * together.
     */
    public static final Map<AlgExecutor, IIotEngine> ALG_EXECUTOR_ENGINE_MAP = Collections.synchronizedMap(new HashMap<>()); //执行器与engine对应关系
    public static final Map<AlgExecutor, IotEngineExecutorService> ALG_EXECUTOR_SERVICE_MAP = Collections.synchronizedMap(new HashMap<>()); // 执行器与任务执行的线程池对应关系

    /**
     * A single thread runs all timeout checks, so they fire one at a time. It carries an
     * IotEngineExceptionHandler, so logError recognises it when a timeout reports through the
     * wrapper.
     */
    private static final ScheduledExecutorService monitorService = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            LogUtils.d(TAG, "script task manager create thread for monitor.");
            Thread t = new Thread(r, "script_task_monitor");
            t.setUncaughtExceptionHandler(new IotEngineExceptionHandler());
            return t;
        }
    });

    private ScriptTaskManager() {
    }


    /**
     * The holder class is loaded, and the instance built, on the first call here.
     */
    public static ScriptTaskManager getInstance() {
        return ScriptTaskManager.TaskManagerSingletonHolder.INSTANCE;
    }

    //region Engine方法
    // engine 加载好之后调用bindEngine绑定对应关系
    public void bindEngine(AlgExecutor algExecutor, IIotEngine engine, IotEngineExecutorService service) {
        ALG_EXECUTOR_ENGINE_MAP.put(algExecutor, engine);
        ALG_EXECUTOR_SERVICE_MAP.put(algExecutor, service);
    }

    // engine 销毁(释放)之后调用unbindEngine解除对应关系
    public void unbindEngine(AlgExecutor algExecutor) {
        ALG_EXECUTOR_ENGINE_MAP.remove(algExecutor);
        ALG_EXECUTOR_SERVICE_MAP.remove(algExecutor);
    }

    /**
     * Rejects the task with only a log line when the executor has no bound engine or pool, when
     * the engine is destroyed, or when the pool is shut down. While the engine is not yet created,
     * only a task keyed "create" may pass.
     */
    public void emit(ScriptTask scriptTask) {
        IIotEngine engine = ALG_EXECUTOR_ENGINE_MAP.get(scriptTask.alg);
        IotEngineExecutorService service = ALG_EXECUTOR_SERVICE_MAP.get(scriptTask.alg);

        if (null == engine || null == service) {
            LogUtils.e(TAG, scriptTask.scene + " engine has not bind!");
            return;
        }

        if (!engine.created() && !TextUtils.equals(scriptTask.taskKey, "create")) {
            LogUtils.e(TAG, scriptTask.scene + " engine has not created!");

            // Besides rejecting the task, an executor whose engineType is 2 is also stopped here.
            if (2 == scriptTask.alg.extCfg.engineType) {
                scriptTask.alg.stop();
            }
            return;
        }

        if (engine.destroyed()) {
            LogUtils.e(TAG, scriptTask.scene + " engine has destroyed!");
            return;
        }

        if (service.isShutdown()) {
            LogUtils.e(TAG, scriptTask.scene + " engine executor service has shutdown!");
            return;
        }

        // The wrapper's constructor reads scriptTask.taskCallback before this assignment replaces
        // it, so it keeps the caller's original callback, and the task itself now holds the
        // wrapper.
        scriptTask.taskCallback = new ScriptTaskCallbackWrapper(scriptTask);
        service.execute(scriptTask);
    }

    //endregion

    //region 脚本调用方法
    public void evaluateScript(@NonNull final AlgExecutor algExecutor, ScriptTaskCallback callback) {
        // The task key carries the model version. For version v the key is "evaluate_v", which
        // also appears in report keys as scene + "_evaluate_v".
        ScriptTask scriptTask = new ScriptTask(
                algExecutor,
                "evaluate_" + algExecutor.algExecutorModel.modelInfo.version,
                () -> {
                    IIotEngine engine = ScriptTaskManager.ALG_EXECUTOR_ENGINE_MAP.get(algExecutor);
                    //engine 加载文件
                    if (algExecutor.algExecutorModel.isProject()) {
                        engine.runProject(algExecutor.algExecutorModel.modelDir(),
                                algExecutor.extCfg.mainScript);
                    } else {
                        engine.evaluate(algExecutor.algExecutorModel.evaluateScript(),
                                algExecutor.modelKey);
                    }
                }, callback
        );
        emit(scriptTask);
    }

    public void injectBridges(@NonNull final AlgExecutor algExecutor, ScriptTaskCallback callback) {
        ScriptTask scriptTask = new ScriptTask(
                algExecutor,
                "inject_bridges",
                () -> {
                    IIotEngine engine = ScriptTaskManager.ALG_EXECUTOR_ENGINE_MAP.get(algExecutor);
                    //bridge 注入
                    NativeBridgeManager.getInstance().injectBridgeToEngine(engine, algExecutor.extCfg.bridges);

                    // The timer, timer-cancel and delay interfaces are bound to this executor, so
                    // the script can schedule work back onto it.
                    engine.injectInterface(new IotEngineTimer(algExecutor));
                    engine.injectInterface(new IotEngineTimerCancel(algExecutor));
                    engine.injectInterface(new IoTEngineDelay(algExecutor));

                    // 若是分流模型额外注入bridge
                    if (algExecutor.algExecutorModel.drainage) {
                        NativeBridgeManager.getInstance().drainageEnvIsolation(algExecutor, engine);
                    }

                }, callback
        );

        emit(scriptTask);
    }

    public void invoke(@NonNull final AlgExecutor algExecutor, final String method, final Object[] params,
                       ScriptTaskCallback callback) {
        // The method name doubles as the task key, so timing and error reports are grouped per
        // script function.
        ScriptTask scriptTask = new ScriptTask(
                algExecutor,
                method,
                () -> {
                    IIotEngine engine = ScriptTaskManager.ALG_EXECUTOR_ENGINE_MAP.get(algExecutor);
                    engine.call(algExecutor.modelKey, method, params);
                }, callback
        );
        emit(scriptTask);

    }

    public void main(@NonNull final AlgExecutor algExecutor, ScriptTaskCallback callback) {
        // Calls the script's entry function "main" with no arguments.
        invoke(algExecutor, SCRIPT_ENTRANCE, null, callback);
    }

    public void keyEvent(@NonNull final AlgExecutor algExecutor, Object[] keyEventParams,
                         ScriptTaskCallback callback) {
        invoke(algExecutor, SCRIPT_KEY_EVENT, keyEventParams, callback);
    }

    public void quit(@NonNull final AlgExecutor algExecutor, ScriptTaskCallback callback) {
        // 同时销毁计时器
        IotEngineTimer.destroy(algExecutor);
        invoke(algExecutor, SCRIPT_EXIT, null, callback);

    }

    //endregion
    public static class TaskManagerSingletonHolder {
        private static final ScriptTaskManager INSTANCE = new ScriptTaskManager();

        private TaskManagerSingletonHolder() {
        }
    }

    /**
     * Runs the monitoring around the caller's callback. Each call into the caller's callback is
     * caught, so a throwing callback cannot skip the reporting that follows it.
     */
    public static class ScriptTaskCallbackWrapper implements ScriptTaskCallback {
        private final ScriptTask scriptTask;
        private final ScriptTaskCallback scriptTaskCallback;

        public ScriptTaskCallbackWrapper(ScriptTask scriptTask) {
            this.scriptTask = scriptTask;
            this.scriptTaskCallback = scriptTask.taskCallback;
        }

        /**
         * Forwards to the exception handler only when the current thread's handler is an
         * IotEngineExceptionHandler. On any other thread, the throwable is reported only through
         * the string key built by the caller.
         */
        private void logError(Throwable throwable) {
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.currentThread().getUncaughtExceptionHandler();
            if (uncaughtExceptionHandler instanceof IotEngineExceptionHandler) {
                IotEngineExceptionHandler exceptionHandler = (IotEngineExceptionHandler) uncaughtExceptionHandler;
                exceptionHandler.exception(scriptTask.scene, scriptTask.taskKey, throwable);
                EnginePerfMonitor.getInstance().scriptException(scriptTask, throwable);
            }
        }

        @Override
        public void beforeExecute() {
            // Arms the timeout before anything else runs. After scriptTask.timeout milliseconds,
            // TimeoutMonitorTask fires unless afterExecute has cancelled it first.
            scriptTask.timeoutFuture = monitorService.schedule(new TimeoutMonitorTask(scriptTask), scriptTask.timeout, TimeUnit.MILLISECONDS);

            if (null != this.scriptTaskCallback) {
                try {
                    this.scriptTaskCallback.beforeExecute();
                } catch (Throwable throwable) {
                    // The report key joins scene, task key, phase and exception class, for example
                    // scene "s", key "main" and a NullPointerException give
                    // "s_main_beforeExecute_NullPointerException".
                    IotEngineMonitorNew.getInstance()
                            .reportException(scriptTask.scene + "_" + scriptTask.taskKey + "_beforeExecute_" + throwable.getClass().getSimpleName());
                    this.logError(throwable);
                }
            }

            EnginePerfMonitor.getInstance().scriptBeforeExecute(scriptTask);
        }

        @Override
        public void afterExecute() {
            // A still-pending timeout is cancelled, with interruption allowed, and the reference
            // is dropped. If the timeout has already fired, the future is left in place.
            if (!scriptTask.timeoutFuture.isDone()) {
                scriptTask.timeoutFuture.cancel(true);
                scriptTask.timeoutFuture = null;
            }

            // The time from take() is sent both to the monitor and to the verify log under the
            // scene and task key.
            IotEngineMonitorNew.getInstance().reportTimeConsuming(scriptTask.scene + "_" + scriptTask.taskKey, scriptTask.take());
            MatrixVerifyMgr.getInstance().log(TAG, Log.DEBUG, scriptTask.scene, ModelExecPipeLine.SCRIPT_EXEC_TIME_CONSUME, scriptTask.taskKey, scriptTask.take());


            if (null != this.scriptTaskCallback) {
                try {
                    this.scriptTaskCallback.afterExecute();
                } catch (Throwable throwable) {
                    IotEngineMonitorNew.getInstance()
                            .reportException(scriptTask.scene + "_" + scriptTask.taskKey + "_afterExecute_" + throwable.getClass().getSimpleName());
                    this.logError(throwable);
                }
            }

            MatrixPerfManager.getInstance().perfMonitor(scriptTask.scene, scriptTask.taskKey);
            EnginePerfMonitor.getInstance().scriptAfterExecute(scriptTask, scriptTask.take());
        }

        @Override
        public void executeError(Throwable throwable) {
            IotEngineMonitorNew.getInstance()
                    .reportException(scriptTask.scene + "_" + scriptTask.taskKey + "_" + throwable.getClass().getSimpleName());
            this.logError(throwable);

            if (null != this.scriptTaskCallback) {
                try {
                    this.scriptTaskCallback.executeError(throwable);
                } catch (Throwable t) {
                    IotEngineMonitorNew.getInstance()
                            .reportException(scriptTask.scene + "_" + scriptTask.taskKey + "_executeError_" + t.getClass().getSimpleName());
                    this.logError(t);
                }
            }
            AlgRuntimeTracker.getInstance().scriptTask(scriptTask.scene, scriptTask.taskKey, Log.getStackTraceString(throwable));

            AutoFuseManager.getInstance().fuseCheck(scriptTask.alg);
        }


        @Override
        public void executeSuccess() {
            if (null != this.scriptTaskCallback) {
                try {
                    this.scriptTaskCallback.executeSuccess();
                } catch (Throwable throwable) {
                    IotEngineMonitorNew.getInstance()
                            .reportException(scriptTask.scene + "_" + scriptTask.taskKey + "_executeSuccess_" + throwable.getClass().getSimpleName());
                    this.logError(throwable);
                }
            }

            // A null stack trace tells the tracker this run succeeded.
            AlgRuntimeTracker.getInstance().scriptTask(scriptTask.scene, scriptTask.taskKey, null);
            EnginePerfMonitor.getInstance().scriptExecuteSuccess(scriptTask);
        }
    }

    /**
     * Scheduled once per task by beforeExecute and run on the monitor thread. Because taskCallback
     * is the wrapper by then, a timeout goes through the same error reporting as a failed run.
     */
    public static class TimeoutMonitorTask implements Runnable {
        private ScriptTask scriptTask;

        public TimeoutMonitorTask(ScriptTask scriptTask) {
            this.scriptTask = scriptTask;
        }

        @Override
        public void run() {
            if (null != scriptTask.taskCallback) {
                scriptTask.taskCallback.executeError(
                        new IotTaskTimeoutException(scriptTask.scene + " " + scriptTask.taskKey + " task timeout.")
                );
            }
            EnginePerfMonitor.getInstance().scriptExecuteTimeOut(scriptTask, scriptTask.timeout);

            // 上报超时事件
            Map<String, Object> statsAttr = new HashMap<>();
            statsAttr.put("modelKey", scriptTask.scene);
            statsAttr.put("taskKey", scriptTask.taskKey);
            statsAttr.put("timeout", scriptTask.timeout);
            MatrixReportEvent reportEvent = new MatrixReportEvent("matrixTaskTimeout" + "_" + scriptTask.scene, AppClock.currentTimeMillis(), statsAttr);
            MatrixEventBus.getInstance().postEvent(reportEvent);

            AlgRuntimeTracker.getInstance().scriptTaskTimeout(scriptTask.scene, scriptTask.taskKey);

            AutoFuseManager.getInstance().fuseCheck(scriptTask.alg);
            // Drops the task reference after reporting, so the scheduler does not keep it alive.
            scriptTask = null; // gc
        }
    }

}
