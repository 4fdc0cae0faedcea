/*
 * Collects metrics for the JS and Python script engines and reports them through Babel. Each
 * public entry point checks the switch, works out the engine type and builds a fresh tag map, then
 * passes it to reportPerf; quality counters go as value 1. reportPerf sends tags in an aggregation
 * set into mMatrixAggregation, keyed first by tag and then by tag map, and sends all others
 * straight to reportPerfRT. A single scheduled thread runs MatrixAggregationReportTask every
 * interval. The task reduces each buffered list to one value, reports it and empties the buffer.
 * Writers and the task both lock on mMatrixAggregation.
 */
package com.meituan.banma.matrix.iotengine.monitor.perf.calculate;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.algdeploy.runtime.IotEngineManager;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutorModel;
import com.meituan.banma.matrix.algdeploy.task.ScriptTask;
import com.meituan.banma.matrix.base.cmdcenter.api.ModelInfo;
import com.meituan.banma.matrix.iotengine.base.IotEngineExceptionHandler;
import com.meituan.banma.matrix.iotengine.monitor.IotMonitorConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * 每种语言部署算法引擎以后，可以收集到该引擎下的性能指标
 */

public class EnginePerfMonitor {
    private static final String TAG = "EnginePerfMonitor";
    public static String ENGINE_JS = "JS";
    public static String ENGINE_PYTHON = "Python";
    /**
     * -1 means the config has not been read yet. isSwitchOn loads it on first use and caches it,
     * so later changes to IotMonitorConfig are not picked up once it holds 0 or 1.
     */
    static int sSwitch = -1;

    /**
     * Runs once, through SingletonHolder. Instance field initializers run before this body, so the
     * executor already exists here. If the switch is off at this moment, no flush task is
     * scheduled. The cached switch then also makes every reporting method return early.
     */
    private EnginePerfMonitor() {
        if (isSwitchOn()) {
            MatrixAggregationReportTask task = new MatrixAggregationReportTask();
            // Initial delay and period are the same config value, in minutes. The first flush
            // therefore comes one full interval after creation.
            mScheduledExecutorService.scheduleAtFixedRate(task, IotMonitorConfig.IOT_ENGINE_PERF_MONITOR_AGGREGATE_REPORT_INTERVAL, IotMonitorConfig.IOT_ENGINE_PERF_MONITOR_AGGREGATE_REPORT_INTERVAL, TimeUnit.MINUTES);
        }
    }

    /**
     * The holder class is initialized on the first call here, which creates the instance lazily.
     * The JVM's class-initialization guarantees mean it is created only once.
     */
    public static EnginePerfMonitor getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * A single thread, so flushes run one after another and never overlap each other.
     */
    private final ScheduledExecutorService mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            LogUtils.d(TAG, "EnginePerfMonitor thread create");
            Thread thread = new Thread(r, "iot_engine_report2perf_monitor");
            // Exceptions that escape a task go to IotEngineExceptionHandler.
            // MatrixAggregationReportTask also catches Throwable itself.
            thread.setUncaughtExceptionHandler(new IotEngineExceptionHandler());
            return thread;
        }
    });

    // string:aggregation tag,map：单个tag的key，list，单个tag的value数组列表
    private final Map<String, Map<Map<String, Object>, List<Float>>> mMatrixAggregation = new HashMap<>();

    public static class SingletonHolder {
        private static final EnginePerfMonitor INSTANCE = new EnginePerfMonitor();

        private SingletonHolder() {
        }
    }

    /**
     * 引擎初始化耗时上报
     *
     * @param engineType 引擎类型
     * @param cost       耗时数据
     */
    public void rPEngineInit(String engineType, float cost) {
        // The init-duration tag is in no aggregation set, so each call is reported immediately
        // with its own cost.
        if (!isSwitchOn()) return;
        ArrayMap<String, Object> tags = new ArrayMap<>();
        tags.put("engineType", engineType);
        reportPerf(EngineMonitorConstants.ENGINE_PROPERTY_INIT_TIME_CONSUMING, cost, tags);
    }

    /**
     * 引擎内存占用情况
     *
     * @param engineType 引擎类型
     * @param memory     内存占用
     */
    public void rPEngineRuntimeMemorySize(String engineType, float memory) {
        // Memory size is a sampling tag. Per engineType, only the last value before each flush is
        // reported.
        if (!isSwitchOn()) return;
        ArrayMap<String, Object> tags = new ArrayMap<>();
        tags.put("engineType", engineType);
        reportPerf(EngineMonitorConstants.ENGINE_PROPERTY_RUNTIME_MEMORY_SIZE, memory, tags);
    }

    /**
     * 引擎当前任务数目
     */
    public void rPEngineRuntimeTaskNum() {
        // Reports two samples, one per engine, from the current sizes of the Python and JS cluster
        // maps. Both are sampling values, so the last count in the interval wins.
        if (!isSwitchOn()) return;
        ArrayMap<String, Object> tags = new ArrayMap<>();
        tags.put("engineType", ENGINE_PYTHON);
        reportPerf(EngineMonitorConstants.ENGINE_PROPERTY_RUNTIME_TASK_NUM, IotEngineManager.PYTHON_ALG_CLUSTER_ENGINE.size(), tags);

        ArrayMap<String, Object> tags2 = new ArrayMap<>();
        tags2.put("engineType", ENGINE_JS);
        reportPerf(EngineMonitorConstants.ENGINE_PROPERTY_RUNTIME_TASK_NUM, IotEngineManager.JS_ALG_CLUSTER_ENGINE.size(), tags2);
    }

    /**
     * 引擎初始化流程质量监控
     *
     * @param engineType 引擎类型
     */
    public void rQEngineInit(String engineType) {
        // This counter and the two below are in no aggregation set, so each call produces its own
        // report with value 1.
        if (!isSwitchOn()) return;
        ArrayMap<String, Object> tags = new ArrayMap<>();
        tags.put("engineType", engineType);
        reportQualityPerf(EngineMonitorConstants.ENGINE_QUALITY_INIT, tags);
    }

    /**
     * 引擎初始化失败流程质量监控
     *
     * @param engineType 引擎类型
     */
    public void rQEngineInitError(String engineType, String errorCode, String errorMsg) {
        // The error code and message become tags, so each distinct message is its own series.
        if (!isSwitchOn()) return;
        ArrayMap<String, Object> tags = new ArrayMap<>();
        tags.put("engineType", engineType);
        tags.put("errorType", errorCode);
        tags.put("error", errorMsg);
        reportQualityPerf(EngineMonitorConstants.ENGINE_QUALITY_INIT_ERROR, tags);
    }


    /**
     * 引擎初始化成功流程质量监控
     *
     * @param engineType 引擎类型
     */
    public void rQEngineInitSuccess(String engineType) {
        if (!isSwitchOn()) return;
        ArrayMap<String, Object> tags = new ArrayMap<>();
        tags.put("engineType", engineType);
        reportQualityPerf(EngineMonitorConstants.ENGINE_QUALITY_INIT_SUCCESS, tags);
    }

    /**
     * Maps engineType 0 to JS and 2 to Python. Any other value, or a null anywhere in the task
     * chain, gives "". Callers treat "" as "do not report".
     */
    private String getEngine(ScriptTask scriptTask) {
        if (scriptTask != null && scriptTask.alg != null && scriptTask.alg.algExecutorModel != null) {
            int type = scriptTask.alg.algExecutorModel.engineType;
            if (type == 0)
                return ENGINE_JS;
            else if (2 == type)
                return ENGINE_PYTHON;
        }
        return "";
    }

    /**
     * Expects the leading dot and matches case-sensitively: ".js" gives JS, while "js" or ".JS"
     * give "".
     */
    private String getEngine(String suffix) {
        if (!TextUtils.isEmpty(suffix)) {
            if (".js".equals(suffix)) {
                return ENGINE_JS;
            } else if (".py".equals(suffix)) {
                return ENGINE_PYTHON;
            }
        }
        return "";
    }


    /**
     * 脚本下发流程质量监控
     *
     * @param suffix     脚本文件后缀
     * @param modelKey   业务模型key
     * @param taskVersio 脚本版本
     */
    public void rQScriptDelivery(String suffix, String modelKey, String taskVersio) {
        // The delivery counter is summed per distinct tag map. Three deliveries with the same
        // modelKey and version in one interval are reported once with value 3.
        if (!isSwitchOn()) return;
        String engineType = getEngine(suffix);
        if (TextUtils.isEmpty(engineType)) return;
        ArrayMap<String, Object> tags = new ArrayMap<>();
        tags.put("engineType", engineType);
        tags.put("modelKey", modelKey);
        tags.put("version", taskVersio);
        reportQualityPerf(EngineMonitorConstants.SCRIPT_QUALITY_DELIVER, tags);
    }

    /**
     * 脚本下发错误流程质量监控
     *
     * @param suffix     脚本文件后缀
     * @param modelKey   业务模型key
     * @param taskVersio 脚本版本
     */
    public void rQScriptDeliveryError(String suffix, String modelKey, String taskVersio, String errorType, String errorMsg) {
        // The error text is part of the tag map, so each different message forms its own
        // aggregation bucket.
        if (!isSwitchOn()) return;
        String engineType = getEngine(suffix);
        if (TextUtils.isEmpty(engineType)) return;
        ArrayMap<String, Object> tags = new ArrayMap<>();
        tags.put("engineType", engineType);
        tags.put("modelKey", modelKey);
        tags.put("version", taskVersio);
        tags.put("errorType", errorType);
        tags.put("error", errorMsg);
        reportQualityPerf(EngineMonitorConstants.SCRIPT_QUALITY_DELIVER_ERROR, tags);
    }

    /**
     * 脚本下发成功流程质量监控
     *
     * @param suffix     脚本文件后缀
     * @param modelKey   业务模型key
     * @param taskVersio 脚本版本
     */
    public void rQScriptDeliverySuccess(String suffix, String modelKey, String taskVersio) {
        // Like the error variant, this skips reporting when the suffix is neither ".js" nor ".py".
        if (!isSwitchOn()) return;
        String engineType = getEngine(suffix);
        if (TextUtils.isEmpty(engineType)) return;
        ArrayMap<String, Object> tags = new ArrayMap<>();
        tags.put("engineType", engineType);
        tags.put("modelKey", modelKey);
        tags.put("version", taskVersio);
        reportQualityPerf(EngineMonitorConstants.SCRIPT_QUALITY_DELIVER_SUCCESS, tags);
    }

    /**
     * 脚本方法执正常执行后的耗时
     *
     * @param task 脚本任务
     * @param cost 方法耗时
     */
    public void scriptAfterExecute(ScriptTask task, long cost) {
        // task is non-null past the empty check, because getEngine returns "" for a null task. A
        // taskKey that contains "evaluate" anywhere records evaluate time. An exact "destroy"
        // records nothing. Any other key, including null, records invoke time under that key as
        // the method.
        if (!isSwitchOn()) return;
        String engineType = getEngine(task);
        if (TextUtils.isEmpty(engineType)) return;
        if (!TextUtils.isEmpty(task.taskKey) && task.taskKey.contains("evaluate")) {
            rPScriptEvaluate(engineType, task.scene, getScriptVersion(task), cost);
        } else if (!"destroy".equals(task.taskKey)) {
            rPScriptInvoke(engineType, task.scene, getScriptVersion(task), task.taskKey, cost);
        }
    }

    /**
     * 脚本任务执行前，通知监控收集数据
     *
     * @param task 脚本任务
     */
    public void scriptBeforeExecute(ScriptTask task) {
        // This branches the same way as scriptAfterExecute, except that destroy has its own
        // counter here. Both the evaluate and destroy counters also trigger a task-number sample.
        if (!isSwitchOn()) return;
        String engineType = getEngine(task);
        if (TextUtils.isEmpty(engineType)) return;
        if (!TextUtils.isEmpty(task.taskKey) && task.taskKey.contains("evaluate")) {
            rQScriptEvaluate(engineType, task.scene, getScriptVersion(task));
        } else if ("destroy".equals(task.taskKey)) {
            rQScriptDestroy(engineType, task.scene, getScriptVersion(task));
        } else {
            rQScriptInvoke(engineType, task.scene, getScriptVersion(task), task.taskKey);
        }
    }

    /**
     * 脚本发生异常：1.指脚本内部异常,2.引擎内部异常
     * @param task 任务
     * @param e 异常
     */
    public void scriptException(ScriptTask task,Throwable e){
        // Evaluate failures go to the evaluate-error counter. A failure during destroy goes to the
        // execute-exception tag, which is summed like the others. Everything else counts as an
        // invoke error.
        if (!isSwitchOn()) return;
        String engineType = getEngine(task);
        if (TextUtils.isEmpty(engineType)) return;
        if (!TextUtils.isEmpty(task.taskKey) && task.taskKey.contains("evaluate")) {
            rQScriptEvaluateError(engineType, task.scene, getScriptVersion(task), getError(e));
        } else if ("destroy".equals(task.taskKey)) {
            rQScriptExecuteException(engineType, task.scene, getScriptVersion(task), task.taskKey, getError(e));
        } else {
            rQScriptInvokeError(engineType, task.scene, getScriptVersion(task), task.taskKey, getError(e));
        }
    }

    /**
     * 脚本执行成功！
     * @param task 任务
     */
    public void scriptExecuteSuccess(ScriptTask task) {
        // A successful destroy is not counted here; only evaluate and invoke successes are.
        if (!isSwitchOn()) return;
        String engineType = getEngine(task);
        if (TextUtils.isEmpty(engineType)) return;
        if (!TextUtils.isEmpty(task.taskKey) && task.taskKey.contains("evaluate")) {
            rQScriptEvaluateSuccess(engineType, task.scene, getScriptVersion(task));
        } else if (!"destroy".equals(task.taskKey)) {
            rQScriptInvokeSuccess(engineType, task.scene, getScriptVersion(task), task.taskKey );
        }
    }

    /**
     * 脚本执行超时！
     * @param task 任务
     */
    public void scriptExecuteTimeOut(ScriptTask task, long cost) {
        // Builds a two-element error array by hand. The error type is scene_taskKey_timeout, for
        // example "s_evaluate_timeout" for scene "s" and key "evaluate". The error is the cost as
        // text, such as "1500".
        if (!isSwitchOn()) return;
        String engineType = getEngine(task);
        if (TextUtils.isEmpty(engineType)) return;
        if (!TextUtils.isEmpty(task.taskKey) && task.taskKey.contains("evaluate")) {
            rQScriptEvaluateError(engineType, task.scene, getScriptVersion(task), new String[]{task.scene + "_"+task.taskKey+"_timeout", String.valueOf(cost)});
        } else if (!"destroy".equals(task.taskKey)) {
            rQScriptInvokeError(engineType, task.scene, getScriptVersion(task), task.taskKey, new String[]{task.scene + "_"+task.taskKey+"_timeout", String.valueOf(cost)});
        }
    }

    /**
     * 脚本自动熔断
     *
     * @param executor {@link AlgExecutor}
     */
    public void scriptFuse(AlgExecutor executor,String scene,String version,String fuseMsg) {
        // The engine type comes from the executor model's script suffix. Unlike the other entry
        // points, an unrecognized suffix does not stop the report: the counter is sent with an
        // empty engine type.
        if (!isSwitchOn()) return;
        if (executor != null && executor.algExecutorModel != null) {
            String engineType = getEngine(executor.algExecutorModel.scriptType());
            rQScriptExecuteFuse(engineType, scene, version, new String[]{"autoFuse", fuseMsg});
        }
    }

    /**
     * 得到错误分类+错误堆栈第一层
     *
     * @param e 异常
     */
    private String[] getError(Throwable e) {
        // Always returns a two-element array. Slot 0 holds the throwable's own message; slot 1
        // holds the cause's toString, or the throwable's if there is no cause. For a null
        // throwable both slots stay null, and the error helpers still add the two tags with null
        // values.
        String[] result = new String[2];
        if (e != null) {
            String error = "";
            if (e.getCause() != null) {
                error = e.getCause().toString();
            } else {
                error = e.toString();
            }
            // Only the top frame of the cause is appended. A throwable without a cause gets no
            // location.
            if (e.getCause() != null && e.getCause().getStackTrace() != null && e.getCause().getStackTrace().length > 0) {
                error = error + " at " + e.getCause().getStackTrace()[0].toString();
            }
            result[0] = e.getMessage();
            result[1] = error;
        }
        return result;
    }

    /**
     * Falls back to "" when the task, its alg or its modelInfo is missing. A present modelInfo
     * passes its version through unchanged.
     */
    private String getScriptVersion(ScriptTask scriptTask) {
        String version = "";
        if (scriptTask != null && scriptTask.alg != null && scriptTask.alg.modelInfo != null) {
            version = scriptTask.alg.modelInfo.version;
        }
        return version;
    }


    /**
     * 脚本评价耗时
     *
     * @param engineType
     * @param scriptScene
     * @param cost        脚本评价命令行耗时
     */
    private void rPScriptEvaluate(String engineType, String scriptScene, String taskVersion, float cost) {
        // Evaluate time is in the average set, so it is averaged per engine, modelKey and version.
        ArrayMap<String, Object> tags = new ArrayMap<>();
        tags.put("engineType", engineType);
        tags.put("modelKey", scriptScene);
        tags.put("version", taskVersion);
        reportPerf(EngineMonitorConstants.SCRIPT_PROPERTY_RUNTIME_EVALUATE_TIME_CONSUMING, cost, tags);
    }

    /**
     * 脚本方法调用耗时
     *
     * @param engineType
     * @param scriptScene
     * @param methodName   方法名
     * @param cost         脚本方法命令行耗时
     */
    private void rPScriptInvoke(String engineType, String scriptScene, String taskVersion, String methodName, float cost) {
        // The method is a tag here, so each method's duration is averaged separately.
        ArrayMap<String, Object> tags = new ArrayMap<>();
        tags.put("engineType", engineType);
        tags.put("modelKey", scriptScene);
        tags.put("version", taskVersion);
        tags.put("method", methodName);
        reportPerf(EngineMonitorConstants.SCRIPT_PROPERTY_RUNTIME_INVOKE_TIME_CONSUMING, cost, tags);
    }


    /**
     * 脚本评价成功
     *
     * @param engineType
     * @param scriptScene
     */
    private void rQScriptEvaluateSuccess(String engineType, String scriptScene, String scriptVersion) {
        ArrayMap<String, Object> tags = new ArrayMap<>();
        tags.put("engineType", engineType);
        tags.put("modelKey", scriptScene);
        tags.put("version", scriptVersion);
        reportQualityPerf(EngineMonitorConstants.SCRIPT_QUALITY_EVALUATE_SUCCESS, tags);
    }

    /**
     * 脚本评价失败
     *
     * @param engineType
     * @param scriptScene
     */
    private void rQScriptEvaluateError(String engineType, String scriptScene, String scriptVersion, String[] errors) {
        ArrayMap<String, Object> tags = new ArrayMap<>();
        tags.put("engineType", engineType);
        tags.put("modelKey", scriptScene);
        tags.put("version", scriptVersion);
        // Error tags are added only for exactly two entries. getError and the timeout path always
        // supply two.
        if (errors != null && errors.length == 2) {
            tags.put("errorType", errors[0]);
            tags.put("error", errors[1]);
        }
        reportQualityPerf(EngineMonitorConstants.SCRIPT_QUALITY_EVALUATE_ERROR, tags);
    }

    /**
     * 脚本销毁
     *
     * @param engineType
     * @param scriptScene
     */
    private void rQScriptDestroy(String engineType, String scriptScene, String scriptVersion) {
        ArrayMap<String, Object> tags = new ArrayMap<>();
        tags.put("engineType", engineType);
        tags.put("modelKey", scriptScene);
        tags.put("version", scriptVersion);
        reportQualityPerf(EngineMonitorConstants.SCRIPT_QUALITY_DESTROY, tags);
        // A destroy count is followed by a fresh task-number sample for both engines.
        rPEngineRuntimeTaskNum();
    }

    /**
     * Counts an evaluate start and then samples the task numbers, as destroy does.
     */
    private void rQScriptEvaluate(String engineType, String scriptScene, String scriptVersion) {
        ArrayMap<String, Object> tags = new ArrayMap<>();
        tags.put("engineType", engineType);
        tags.put("modelKey", scriptScene);
        tags.put("version", scriptVersion);
        reportQualityPerf(EngineMonitorConstants.SCRIPT_QUALITY_EVALUATE, tags);
        rPEngineRuntimeTaskNum();
    }

    /**
     * 脚本方法调用
     *
     * @param engineType
     * @param scriptScene
     * @param methodName   方法名
     */
    private void rQScriptInvoke(String engineType, String scriptScene, String scriptVersion, String methodName) {
        // Invoke counts are kept separately per method name.
        ArrayMap<String, Object> tags = new ArrayMap<>();
        tags.put("engineType", engineType);
        tags.put("modelKey", scriptScene);
        tags.put("method", methodName);
        tags.put("version", scriptVersion);
        reportQualityPerf(EngineMonitorConstants.SCRIPT_QUALITY_INVOKE, tags);
    }

    /**
     * 脚本方法调用失败
     *
     * @param engineType
     * @param scriptScene
     * @param methodName   方法名
     */
    private void rQScriptInvokeError(String engineType, String scriptScene, String scriptVersion, String methodName, String[] errors) {
        ArrayMap<String, Object> tags = new ArrayMap<>();
        tags.put("engineType", engineType);
        tags.put("modelKey", scriptScene);
        tags.put("method", methodName);
        tags.put("version", scriptVersion);
        if (errors != null && errors.length == 2) {
            tags.put("errorType", errors[0]);
            tags.put("error", errors[1]);
        }
        reportQualityPerf(EngineMonitorConstants.SCRIPT_QUALITY_INVOKE_ERROR, tags);
    }

    /**
     * 脚本方法调用成功
     *
     * @param engineType
     * @param scriptScene
     * @param methodName  方法名
     */
    private void rQScriptInvokeSuccess(String engineType, String scriptScene, String scriptVersion, String methodName) {
        ArrayMap<String, Object> tags = new ArrayMap<>();
        tags.put("engineType", engineType);
        tags.put("modelKey", scriptScene);
        tags.put("method", methodName);
        tags.put("version", scriptVersion);
        reportQualityPerf(EngineMonitorConstants.SCRIPT_QUALITY_INVOKE_SUCCESS, tags);
    }

    /**
     * 脚本执行异常
     *
     * @param engineType
     * @param scriptScene
     * @param methodName  方法名
     */
    private void rQScriptExecuteException(String engineType, String scriptScene, String scriptVersion, String methodName, String[] errors) {
        // Used only for failures during destroy, carrying the same error tags as the invoke error.
        ArrayMap<String, Object> tags = new ArrayMap<>();
        tags.put("engineType", engineType);
        tags.put("modelKey", scriptScene);
        tags.put("method", methodName);
        tags.put("version", scriptVersion);
        if (errors != null && errors.length == 2) {
            tags.put("errorType", errors[0]);
            tags.put("error", errors[1]);
        }
        reportQualityPerf(EngineMonitorConstants.SCRIPT_QUALITY_EXECUTE_EXCEPTION, tags);
    }

    /**
     * 脚本自动熔断
     *
     * @param engineType
     * @param scriptScene
     * @param scriptVersion
     * @param e             错误类型与错误信息
     */
    private void rQScriptExecuteFuse(String engineType, String scriptScene, String scriptVersion, String[] e) {
        // Receives a two-element array from scriptFuse, with "autoFuse" as the error type.
        ArrayMap<String, Object> tags = new ArrayMap<>();
        tags.put("engineType", engineType);
        tags.put("modelKey", scriptScene);
        tags.put("version", scriptVersion);
        if (e != null && e.length == 2) {
            tags.put("errorType", e[0]);
            tags.put("error", e[1]);
        }
        reportQualityPerf(EngineMonitorConstants.SCRIPT_QUALITY_EXECUTE_FUSE, tags);
    }

    /**
     * 上报单条性能指标数据
     *
     * @param tag  唯一指标标记
     * @param tags 自定义标记
     */
    private void reportPerf(String tag, float value, Map<String, Object> tags) {
        // Private helpers reach this without their own switch check, so it is repeated here. The
        // tag alone picks aggregation or immediate reporting.
        if (!isSwitchOn()) return;
        if (EngineMonitorConstants.needAggregate(tag)) {
            reportPerfWithAggregate(tag, value, tags);
        } else {
            reportPerfRT(tag, value, tags);
        }
    }

    private void reportPerfRT(String tag, float value, Map<String, Object> tags) {
        if (!isSwitchOn()) return;
        try {
            // Builds one Babel log with the metric tag as its tag, the tag map as its optional
            // fields and the value. Any Throwable from building or sending is logged rather than
            // thrown, so one bad report cannot break the caller or the flush loop.
            Log babelLog = new Log.Builder("")
                    .tag(tag)
                    .generalChannelStatus(true)
                    .reportChannel("P2")
                    .lv4LocalStatus(true)
                    .newLogStatus(true)
                    .optional(tags)
                    .value(value)
                    .build();
            Babel.logRT(babelLog);
        } catch (Throwable throwable) {
            LogUtils.e(TAG, android.util.Log.getStackTraceString(throwable));
        }
    }

    /**
     * Scheduled by the constructor and run on the single monitor thread.
     */
    public class MatrixAggregationReportTask implements Runnable {
        private MatrixAggregationReportTask() {
        }

        @Override
        public void run() {
            // The lock is held for the whole flush, including every Babel call. Writers in
            // reportPerfWithAggregate wait until the flush ends, so no value is added to a list
            // while it is being reported and removed.
            synchronized (mMatrixAggregation) {
                try {
                    Iterator<Map.Entry<String, Map<Map<String, Object>, List<Float>>>> iterator = mMatrixAggregation.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Map<Map<String, Object>, List<Float>>> entry = iterator.next();
                        String key = entry.getKey();
                        Iterator<Map.Entry<Map<String, Object>, List<Float>>> iterator2 = entry.getValue().entrySet().iterator();
                        while (iterator2.hasNext()) {
                            Map.Entry<Map<String, Object>, List<Float>> entry2 = iterator2.next();
                            Map<String, Object> tags = entry2.getKey();
                            List<Float> value = entry2.getValue();
                            // Each tag-map bucket becomes one report, carrying the value reduced
                            // by samplingData.
                            reportPerfRT(key, samplingData(key, value), tags);
                            // Removed only after its report. If an exception escapes partway
                            // through, the remaining buckets stay and are sent on the next run.
                            iterator2.remove();
                        }
                        // The outer entry is removed once all its buckets are drained, so the map
                        // starts empty for the next interval.
                        iterator.remove();
                    }

                } catch (Throwable e) {
                    LogUtils.e(TAG, android.util.Log.getStackTraceString(e));
                }
            }

        }
    }


    /**
     * Returns 0 for an empty tag or an empty or null list. For values [2, 4, 6] it gives 4 for an
     * average tag, 12 for a sum tag and 6 for a sampling tag. The average set is checked first,
     * then sum, then sampling; a tag in none of them also gives 0.
     */
    private float samplingData(String tag, List<Float> values) {
        if (TextUtils.isEmpty(tag) || (values == null || values.size() == 0)) return 0;
        float sum = 0;
        for (int i = 0; i < values.size(); i++) {
            sum = sum + values.get(i);
        }
        if (EngineMonitorConstants.AGGREGATE_AVERAGE_KEY_SET.contains(tag)) {
            //求平均值
            return sum / values.size();
        }
        if (EngineMonitorConstants.AGGREGATE_SUM_KEY_SET.contains(tag)) {
            // 求和
            return sum;
        }
        if (EngineMonitorConstants.AGGREGATE_SAMPLING_KEY_SET.contains(tag)) {
            // 采样最后一个
            return values.get(values.size() - 1);
        }
        return 0;

    }

    /**
     * The tag map itself is the inner key, and map equality compares contents. Two separately
     * built maps with the same entries therefore share one list. Callers build a fresh map for
     * each report and do not change it afterwards, which keeps its hash stable while it is stored.
     */
    private void reportPerfWithAggregate(String tag, float value, Map<String, Object> tags) {
        synchronized (mMatrixAggregation) {
            try {
                // This early return happens inside the lock, so it simply releases it.
                if (TextUtils.isEmpty(tag)) return;
                Map<Map<String, Object>, List<Float>> aggregationTagsValues = mMatrixAggregation.get(tag);
                if (aggregationTagsValues == null) {
                    aggregationTagsValues = new HashMap<>();
                    mMatrixAggregation.put(tag, aggregationTagsValues);
                }
                List<Float> values = aggregationTagsValues.get(tags);
                if (values == null) {
                    values = new ArrayList<>();
                    aggregationTagsValues.put(tags, values);
                }
                values.add(value);
            } catch (Throwable throwable) {
                LogUtils.e(TAG, android.util.Log.getStackTraceString(throwable));
            }
        }
    }

    /**
     * Only the config value 1 turns reporting on. If the config value is itself negative, it is
     * read again on every call.
     */
    private boolean isSwitchOn() {
        if (sSwitch < 0) {
            sSwitch = IotMonitorConfig.IOT_ENGINE_PERF_MONITOR_SWITCH;
        }
        return sSwitch == 1;
    }

    /**
     * Quality events carry the value 1, so summing them counts events per interval.
     */
    private void reportQualityPerf(String tag, Map<String, Object> tags) {
        reportPerf(tag, 1, tags);
    }

}
