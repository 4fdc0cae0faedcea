/*
 * Drives one algorithm model from trigger events to a running script. DSL trigger expressions
 * decide when judging starts and stops, and start walks the model through prepare, load and script
 * evaluation before it feeds events to the script. Progress is held in modelStatus, which start,
 * prepareModel and stopNew move by compare-and-set, so the async prepare and load callbacks can
 * tell whether a stop arrived meanwhile. judging and scriptReady then gate engine registration and
 * event dispatch. stop tears down the script, engine and loaded model and posts a stopped report,
 * and restart chains stop, a config swap and a fresh start.
 */
package com.meituan.banma.matrix.algdeploy.runtime.executor;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.algdeploy.runtime.IotEngineManager;
import com.meituan.banma.matrix.algdeploy.task.ScriptTaskCallback;
import com.meituan.banma.matrix.algdeploy.task.ScriptTaskManager;
import com.meituan.banma.matrix.autofuse.AlgRuntimeTracker;
import com.meituan.banma.matrix.autofuse.AutoFuseManager;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.cmdcenter.api.ModelInfo;
import com.meituan.banma.matrix.base.event.MatrixEvent;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.event.MatrixReportEvent;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.iotengine.cache.CacheManager;
import com.meituan.banma.matrix.iotengine.expression.runtime.RpnEvaluator;
import com.meituan.banma.matrix.model.IoTModelConfig;
import com.meituan.banma.matrix.model.v2.BaseModel;
import com.meituan.banma.matrix.model.v2.IotModel;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.matrix.verify.MatrixVerifyMgr;
import com.meituan.banma.matrix.verify.bean.ModelExecPipeLine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AlgExecutor {

    private static final String TAG = "AlgExecutor";

    public String modelKey;


    public ModelInfo modelInfo;

    /**
     * Start and end trigger rules, read by canStartJudge/start and needStopJudge respectively.
     */
    public EventCfg startCfg;

    public EventCfg endCfg;

    /**
     * One evaluator is shared by the start and end checks; each check overwrites both eventKeyList
     * and eventKey in its env before evaluating.
     */
    public final RpnEvaluator evaluator;

    public AlgExecutorModel algExecutorModel;

    public ExtCfg extCfg;

    /**
     * Lifecycle state changed by compare-and-set: 0 idle, 1 prepare in flight, 2 prepared, 3 alg
     * model loading, 4 loaded, 5 releasing after a stop while loaded, 6 stop requested while
     * prepare was in flight.
     */
    public AtomicInteger modelStatus = new AtomicInteger(0);

    /**
     * Set only after the script evaluated successfully; while true, start forwards listed events
     * to the script instead of running the load sequence again.
     */
    public boolean scriptReady;

    /**
     * Flips false to true once per start cycle so startJudge runs once, and true to false in stop
     * so teardown runs once.
     */
    public AtomicBoolean judging = new AtomicBoolean(false);

    @Keep
    public static final class EventCfg {

        /**
         * Only the value 1 matters, in checkNeedRestart.
         */
        public int execAtOnce = 0;

        /**
         * Evaluated by RpnEvaluator; a numeric result whose int value is 1 counts as met.
         */
        public String triggerExp;

        public List<String> eventKeyList;

        /**
         * Events forwarded to the running script via startEventKey.
         */
        public List<String> exeEventKeyList;

        /**
         * A null list matches no event.
         */
        public boolean exeEvent(String eventKey) {
            return exeEventKeyList != null && exeEventKeyList.contains(eventKey);
        }
    }

    @Keep
    public static final class ExtCfg {

        /**
         * Selects the script suffix in AlgExecutorModel.scriptType: 0 js, 1 dsl, 2 py.
         */
        public int engineType;

        /**
         * Defaults to modelKey when empty.
         */
        public String algEngineCluster;

        public List<String> bridges;

        /**
         * A non-empty value makes AlgExecutorModel.isProject true.
         */
        public String mainScript;

        public int taskTimeout;

        public int fuseSwitch;

        public String fuseRule;

        /**
         * Lookup map for getAlgConfig.
         */
        public Map<String, Object> common;

        public Map<String, Object> algModelConfig;
    }

    /**
     * Copies model identity from algExecutorModel, fills a default ExtCfg when none is given, and
     * pushes the script choice and model config into the model so its validate and mainScript see
     * them; e.g. an empty algEngineCluster with modelKey "m1" ends up as "m1".
     */
    public AlgExecutor(AlgExecutorModel algExecutorModel,
                       EventCfg start,
                       EventCfg end,
                       ExtCfg extCfg) {
        this.algExecutorModel = algExecutorModel;
        this.modelInfo = algExecutorModel.modelInfo;
        this.modelKey = algExecutorModel.modelKey;
        this.startCfg = start;
        this.endCfg = end;
        this.extCfg = extCfg == null ? createDefaultExtCfg() : extCfg;
        if (TextUtils.isEmpty(this.extCfg.algEngineCluster)) {
            this.extCfg.algEngineCluster = this.modelKey;
        }
        this.evaluator = new RpnEvaluator();
        this.algExecutorModel.setScript(this.extCfg.engineType, this.extCfg.mainScript);
        this.algExecutorModel.setAlgModelConfig(this.extCfg.algModelConfig);
    }

    /**
     * need check modelSwitch
     */
    public boolean canStartJudge(MatrixEvent event) {
        // A model switch other than 1 means the model is downgraded, and judging never starts.
        if (algExecutorModel.modelSwitch != 1) {
            LogUtils.d(modelKey, "已降级，结束判定");
            return false;
        }
        if (TextUtils.isEmpty(startCfg.triggerExp)) {
            LogUtils.d(modelKey, "start config is empty!");
            return false;
        }
        // Exposes the configured event list and the incoming key to the expression.
        evaluator.env.put("eventKeyList", startCfg.eventKeyList);
        evaluator.env.put("eventKey", event.eventKey());
        try {
            Object result = evaluator.evaluate(startCfg.triggerExp).value;
            // Example: results 1, 1.0 or 1.7 all give intValue 1 and pass; 0, 2 or a non-number
            // fail.
            if (result instanceof Number && ((Number) result).intValue() == 1) {
                return true;
            }
        } catch (Throwable throwable) {
            // An evaluation error is logged and treated as not met, falling through to the not-met
            // log and false.
            MatrixVerifyMgr.getInstance().log(modelKey, Log.ERROR, modelKey, ModelExecPipeLine.START_DSL_EXEC_EXCEPTION_CHECK, "开始判定DSL语句执行异常", new Object[]{throwable});
        }
        MatrixVerifyMgr.getInstance().log(TAG, Log.DEBUG, modelKey, ModelExecPipeLine.CONFIG_JUDGE_CONDITION_NOT_MEET, "模型判定条件不满足");
        return false;
    }

    /**
     * True only when the incoming version differs and this executor runs at once, already has a
     * ready script and is judging; a new version reaching an idle executor returns false.
     */
    public boolean checkNeedRestart(ModelInfo info) {
        return !TextUtils.equals(modelInfo.version, info.version)
                && (startCfg.execAtOnce == 1 && scriptReady && judging.get());
    }

    /**
     * Uses engine type 0 (.js) and an empty main script, so isProject is false for the model.
     */
    public ExtCfg createDefaultExtCfg() {
        ExtCfg extCfg = new ExtCfg();
        extCfg.engineType = 0;
        extCfg.algEngineCluster = modelKey;
        extCfg.bridges = new ArrayList<>();
        extCfg.mainScript = "";
        return extCfg;
    }

    /**
     * Returns null when ExtCfg or its common map is absent, or when the key is missing.
     */
    public Object getAlgConfig(String key) {
        if (extCfg != null && extCfg.common != null) {
            return extCfg.common.get(key);
        }
        return null;
    }

    /**
     * need check modelSwitch
     */
    public boolean needStopJudge(String eventKey) {
        // Unlike the start check, a downgraded model always asks to stop, while an empty end
        // expression never does.
        if (algExecutorModel.modelSwitch != 1) {
            LogUtils.d(modelKey, "已降级，结束判定");
            return true;
        }
        if (TextUtils.isEmpty(endCfg.triggerExp)) {
            LogUtils.d(modelKey, "end config is empty!");
            return false;
        }
        evaluator.env.put("eventKeyList", endCfg.eventKeyList);
        evaluator.env.put("eventKey", eventKey);
        try {
            Object result = evaluator.evaluate(endCfg.triggerExp).value;
            if (result instanceof Number && ((Number) result).intValue() == 1) {
                return true;
            }
        } catch (Throwable throwable) {
            MatrixVerifyMgr.getInstance().log(modelKey, Log.ERROR, modelKey, ModelExecPipeLine.END_DSL_EXEC_EXCEPTION_CHECK, "结束判定DSL语句执行异常", new Object[]{throwable});
        }
        LogUtils.d(modelKey, eventKey + " no need stop.");
        return false;
    }

    /**
     * Preloads ahead of a start trigger: moves status 0 to 1 and calls prepare; when prepare
     * finishes it moves 1 to 2 and calls start only if the start expression matches, so start then
     * finds status 2 and begins loading. Returns early when the global preload switch is off or
     * the fuse check trips, and does nothing unless status is 0.
     */
    public void prepareModel(MatrixEvent event) {
        if (IotModel.getInstance().iotModelConfig.MODEL_PRELOAD_SWITCH != 1) {
            LogUtils.d(modelKey, "model preload switch off!");
            return;
        }
        AlgRuntimeTracker.getInstance().initAlgTracker(modelKey, modelInfo.version);
        if (AutoFuseManager.getInstance().fuseCheck(this)) {
            LogUtils.d(modelKey, "auto fuse!");
            return;
        }
        if (modelStatus.compareAndSet(0, 1)) {
            LogUtils.d(modelKey, "model preload!");
            algExecutorModel.prepare(new BaseModel.ModelPrepareListener() {
                @Override
                public void modelReady() {
                    // Fails when stopNew moved status 1 to 6 during prepare; the 6 to 0 step then
                    // returns the executor to idle.
                    if (modelStatus.compareAndSet(1, 2)) {
                        if (canStartJudge(event)) {
                            start(event);
                        }
                    } else {
                        modelStatus.compareAndSet(6, 0);
                        LogUtils.d(modelKey, "model preload terminate because of model status " + modelStatus.get());
                    }
                }

                @Override
                public void modelError() {
                    // A failed prepare returns to idle so a later start can retry.
                    modelStatus.set(0);
                }
            });
        }
    }

    /**
     * Runs stop, swaps in the new model and config (which resets status to 0), then starts again
     * with CONFIG_FETCHED as the trigger.
     */
    public void restart(AlgExecutorModel algExecutorModel,
                        EventCfg start,
                        EventCfg end,
                        ExtCfg extCfg) {
        // if judging, then stop first, finally start
        stop();
        updateAlgExecutorConfig(algExecutorModel, start, end, extCfg);
        start(AlgEvent.CustomEvent.CONFIG_FETCHED);
    }

    /**
     * Each call advances modelStatus by one stage, and the prepare and load callbacks call start
     * again, so one trigger walks the whole sequence. Example: status 0 calls prepare; its ready
     * callback sets 2 and calls start, which sets 3 and loads on MatrixExecutorService; that
     * thread sets 4 and calls start, which reaches startJudge.
     */
    public void start(MatrixEvent event) {
        // Once the script is running, listed events go straight to it without touching the
        // lifecycle.
        if (scriptReady && startCfg.exeEvent(event.eventKey())) {
            startEventKey(event);
            return;
        }
        // Tracker init and fuse check run only when starting from idle, not on the calls made
        // again from callbacks.
        if (modelStatus.get() == 0) {
            AlgRuntimeTracker.getInstance().initAlgTracker(modelKey, modelInfo.version);
            if (AutoFuseManager.getInstance().fuseCheck(this)) {
                LogUtils.d(modelKey, "auto fuse!");
                return;
            }
        }
        if (modelStatus.compareAndSet(0, 1)) {
            algExecutorModel.prepare(new BaseModel.ModelPrepareListener() {
                @Override
                public void modelReady() {
                    // Fails if stopNew changed status 1 to 6 meanwhile; resetting 6 to 0 abandons
                    // this prepare.
                    if (modelStatus.compareAndSet(1, 2)) {
                        start(event);
                    } else {
                        modelStatus.compareAndSet(6, 0);
                        LogUtils.d(modelKey, "model load terminate because of model status " + modelStatus.get());
                    }
                }

                @Override
                public void modelError() {
                    // Prepare failure returns to idle.
                    modelStatus.set(0);
                }
            });
            return;
        }
        if (modelStatus.get() == 1) {
            LogUtils.d(modelKey, "模型校验更新中" + event.eventKey());
            return;
        }
        if (modelStatus.compareAndSet(2, 3)) {
            // Captured so the unload in the else branch hits the model that was loaded, even if
            // updateAlgExecutorConfig swaps algExecutorModel meanwhile.
            final AlgExecutorModel loadingModel = algExecutorModel;
            MatrixExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    loadingModel.loadAlgModel(); // load models
                    // Fails if a stop changed the status while loading. Judging then does not
                    // start and the model just loaded is unloaded.
                    if (modelStatus.compareAndSet(3, 4)) {
                        start(event);
                    } else {
                        loadingModel.unloadAlgModel();
                        LogUtils.d(modelKey, "model load alg terminate because of model status " + modelStatus.get());
                    }
                }
            });
            return;
        }
        if (modelStatus.get() == 3) {
            LogUtils.d(modelKey, "模型加载中" + event.eventKey());
            return;
        }
        if (modelStatus.get() == 5) {
            LogUtils.d(modelKey, "模型释放中" + event.eventKey());
            return;
        }
        // A start arriving after a stop during prepare sets status back to 1, so the still pending
        // modelReady succeeds with its 1 to 2 step and the load continues.
        if (modelStatus.compareAndSet(6, 1)) {
            LogUtils.d(modelKey, "模型下载过程算法重启，重新置为模型校验更新中" + event.eventKey());
            return;
        }
        // Reached once the model is loaded (status 4); a model with neither an evaluate script nor
        // a main script cannot be judged.
        if (TextUtils.isEmpty(algExecutorModel.evaluateScript()) && !algExecutorModel.isProject()) {
            LogUtils.d(modelKey, "模型脚本为空，结束判定" + event.eventKey());
            return;
        }
        // Only the first call in a cycle starts the tracker and the engine; later calls with
        // status 4 do nothing here.
        if (judging.compareAndSet(false, true)) {
            AlgRuntimeTracker.getInstance().startAlg(modelKey, modelInfo.version);
            startJudge(event);
            LogUtils.d(modelKey, "first judge from " + event.eventKey());
        }
    }

    /**
     * Teardown used unless MODEL_RELEASE_OPT_SWITCH is 1; it acts only while judging and unloads
     * the model right after requesting the script quit, not in the quit callback as stopNew does.
     */
    public void stop() {
        if (IoTModelConfig.MODEL_RELEASE_OPT_SWITCH == 1) {
            stopNew();
            return;
        }

        if (judging.compareAndSet(true, false)) {
            if (scriptReady) {
                ScriptTaskManager.getInstance().quit(AlgExecutor.this, new ScriptTaskCallback.Base() {
                    @Override
                    public void executeSuccess() {
                        // Cached entries under the model key prefix are dropped only after the
                        // script quit succeeds.
                        CacheManager.getInstance().removeByPrefix(modelKey);
                    }

                    @Override
                    public void executeError(Throwable throwable) {
                    }
                });
                scriptReady = false;
            }

            algExecutorModel.unloadAlgModel();
            modelStatus.set(0);

            IotEngineManager.getInstance().unregisterEngine(AlgExecutor.this);
            // 存储模型运行数据
            AlgRuntimeTracker.getInstance().saveAlgRuntimeInfoToBoard(modelKey, modelInfo.version);

            // Posted without IPC so listeners learn that the script for this modelKey stopped.
            Map<String, Object> params = new HashMap<>();
            params.put("modelKey", modelKey);
            MatrixReportEvent evt = new MatrixReportEvent("matrixScriptStopped_" + modelKey, AppClock.currentTimeMillis(), params);
            MatrixEventBus.getInstance().postEventWithoutIpc(evt);
            LogUtils.d(modelKey, "stopped");
        }
    }

    /**
     * First records the stop in modelStatus so in-flight work sees it: loaded 4 becomes releasing
     * 5, preparing 1 becomes 6, and 0, 2 or 3 drop to 0, which makes a pending 3 to 4 step fail
     * and unload. Then, if judging, it quits the script and unloads.
     */
    public void stopNew() {
        if (modelStatus.compareAndSet(4, 5)) {
            LogUtils.d(modelKey, "model stop status 4 to 5 releasing");
        } else if (modelStatus.get() == 5) {
            LogUtils.d(modelKey, "model stop status 5 releasing");
        } else if (modelStatus.compareAndSet(1, 6)) {//预加载过程停止
            LogUtils.d(modelKey, "model stop status 1 to 6");
        } else if (modelStatus.get() == 6) {
            LogUtils.d(modelKey, "model stop status 6 downloading stopped");
        } else {
            LogUtils.d(modelKey, "model stop status " + modelStatus.get() + " to 0");
            modelStatus.set(0);
        }

        if (judging.compareAndSet(true, false)) {
            if (scriptReady) {
                ScriptTaskManager.getInstance().quit(AlgExecutor.this, new ScriptTaskCallback.Base() {
                    @Override
                    public void afterExecute() {
                        // Unloads only if status is still 5 when the quit finishes, then returns
                        // to idle.
                        if (modelStatus.get() == 5) { //仅加载模型过程停止
                            algExecutorModel.unloadAlgModel();
                            modelStatus.set(0);
                        }
                    }

                    @Override
                    public void executeSuccess() {
                        CacheManager.getInstance().removeByPrefix(modelKey);
                    }

                    @Override
                    public void executeError(Throwable throwable) {
                    }
                });
                scriptReady = false;
            } else {
                algExecutorModel.unloadAlgModel();
                modelStatus.set(0);
            }

            IotEngineManager.getInstance().unregisterEngine(AlgExecutor.this);
            // 存储模型运行数据
            AlgRuntimeTracker.getInstance().saveAlgRuntimeInfoToBoard(modelKey, modelInfo.version);

            Map<String, Object> params = new HashMap<>();
            params.put("modelKey", modelKey);
            MatrixReportEvent evt = new MatrixReportEvent("matrixScriptStopped_" + modelKey, AppClock.currentTimeMillis(), params);
            MatrixEventBus.getInstance().postEventWithoutIpc(evt);
            LogUtils.d(modelKey, "stopped");
        }

    }

    /**
     * Releases the previous model before replacing it and forces status 0, discarding any
     * in-flight stage; then repeats the constructor's setup for the new model and config.
     */
    public void updateAlgExecutorConfig(AlgExecutorModel algExecutorModel,
                                        EventCfg start,
                                        EventCfg end,
                                        ExtCfg extCfg) {
        this.algExecutorModel.release();
        this.algExecutorModel = algExecutorModel;
        modelStatus.set(0);

        this.modelInfo = algExecutorModel.modelInfo;
        this.modelKey = algExecutorModel.modelKey();

        this.startCfg = start;
        this.endCfg = end;
        this.extCfg = extCfg == null ? createDefaultExtCfg() : extCfg;
        if (TextUtils.isEmpty(this.extCfg.algEngineCluster)) {
            this.extCfg.algEngineCluster = this.modelKey;
        }
        this.algExecutorModel.setScript(this.extCfg.engineType, this.extCfg.mainScript);
        this.algExecutorModel.setAlgModelConfig(this.extCfg.algModelConfig);
    }

    /**
     * Chains async steps through callbacks in a fixed order: register the engine, inject bridges,
     * evaluate the script, run main, then forward the triggering event if it is listed. A failure
     * at registration or evaluation ends the chain while judging stays true, so further starts
     * skip startJudge until a stop resets it.
     */
    private void startJudge(MatrixEvent event) {
        final ScriptTaskManager taskManager = ScriptTaskManager.getInstance();

        //模型资源注册
        IotEngineManager.getInstance().registerEngine(AlgExecutor.this, new ScriptTaskCallback.Base() {
            @Override
            public void executeError(Throwable throwable) {
                LogUtils.e(modelKey, "engine register error " + throwable.getMessage());
            }

            @Override
            public void executeSuccess() {
                LogUtils.d(modelKey, "engine register success");

                //模型引擎注入
                taskManager.injectBridges(AlgExecutor.this, null);
                LogUtils.d(modelKey, "engine bridge inject success");
                //模型脚本引擎加载，运行
                taskManager.evaluateScript(AlgExecutor.this, new ScriptTaskCallback.Base() {
                    @Override
                    public void executeError(Throwable throwable) {
                        scriptReady = false;
                        MatrixVerifyMgr.getInstance().log(modelKey, Log.ERROR, modelKey, ModelExecPipeLine.EVALUATE_ERROR, ArithmeticStringAndBufferSteps.appendMessage(throwable, new StringBuilder("evaluate script exception ")));
                    }

                    @Override
                    public void executeSuccess() {
                        MatrixVerifyMgr.getInstance().log(modelKey, Log.DEBUG, modelKey, ModelExecPipeLine.EVALUATE_SUCCESS, "script evaluate success");
                        // Set before main runs, so events arriving from now on are dispatched
                        // directly by start.
                        scriptReady = true;
                        //模型脚本引擎加载运行完毕后
                        taskManager.main(AlgExecutor.this, null);
                        if (startCfg.exeEvent(event.eventKey())) {
                            startEventKey(event);
                        }
                    }
                });
            }
        });

    }

    /**
     * The script receives three arguments: the event key, the event params serialized to JSON, and
     * the event's extra object.
     */
    private void startEventKey(MatrixEvent event) {
        final ScriptTaskManager taskManager = ScriptTaskManager.getInstance();
        final Object[] args = new Object[3];
        args[0] = event.eventKey();
        args[1] = IotJson.toJson(event.eventParams());
        args[2] = event.extra();
        taskManager.keyEvent(AlgExecutor.this, args, null);
        LogUtils.d(modelKey, "key event judge from " + event.eventKey());
    }
}
