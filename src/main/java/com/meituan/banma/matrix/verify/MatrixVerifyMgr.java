/*
 * Singleton entry point for debug-time verification: a static debug flag gates most methods, which
 * forward to an algorithm-model verifier, a DSL log record, a feature collector and listeners
 * registered per scene. executeAssertDsl reads a recent feature value under one of three key
 * schemes and places it in a slot of an "assert" array. It then installs comparison operators into
 * the shared operator table and evaluates the DSL, requiring a Boolean result. log builds a
 * message from the pipeline stage and writes it through LogUtils whatever the flag. In debug mode
 * it also feeds scene listeners and the registered ILogConfig, and caches execution cost as a
 * feature.
 */
package com.meituan.banma.matrix.verify;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.google.common.collect.ResultMaps;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutorModel;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.feature.pool.BaseFeatureProvider;
import com.meituan.banma.matrix.feature.pool.FeaturePool;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.expression.operator.OperatorSet;
import com.meituan.banma.matrix.iotengine.expression.runtime.Evaluator;
import com.meituan.banma.matrix.iotengine.expression.runtime.RpnEvaluator;
import com.meituan.banma.matrix.verify.bean.ModelExecPipeLine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class MatrixVerifyMgr {

    /**
     * Tag used when executeAssertDsl logs a failed evaluation.
     */
    private static final String TAG = "MatrixVerifyMgr";
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Built once in the constructor; methods still null-check it before use.
     */
    private AlgModelVerify mAlgModelVerify;
    private DslLogRecord mDslLogRecord;
    /**
     * At most one config is held; registerLogConfig replaces it, and while it is null log() skips
     * printing.
     */
    private ILogConfig mLogConfig;
    /**
     * Maps each scene to its listeners; algPipeline reads this map, and log() reaches algPipeline
     * only in debug mode.
     */
    private Map<String, List<IAlgListener>> mAlgListeners;

    /**
     * Reads a static field that defaults to false, so every debug-gated method is a no-op until
     * setDebug(true) is called.
     */
    public static boolean isDebug() {
        return mIsDebug;
    }

    private static boolean mIsDebug;

    /**
     * The instance is created when Holder is first initialized, which happens on the first
     * getInstance call.
     */
    public static class Holder {
        private static MatrixVerifyMgr instance = new MatrixVerifyMgr();

        private Holder() {
        }
    }

    public static MatrixVerifyMgr getInstance() {
        return Holder.instance;
    }

    private MatrixVerifyMgr() {
        mAlgModelVerify = AlgModelVerify.createAlgModelVerify();
        mDslLogRecord = new DslLogRecord();
        mAlgListeners = new ConcurrentHashMap<>();
    }

    /**
     * Returns null both when debug is off and when no verifier exists, so callers must handle
     * null.
     */
    public List<AlgExecutorModel> algModelList() {
        if (!isDebug()) {
            return null;
        }
        if (null != mAlgModelVerify) {
            return mAlgModelVerify.getExecutorModels();
        }

        return null;
    }

    /**
     * Performs no debug check itself and returns quietly for scenes with no listeners; listeners
     * run in registration order.
     */
    public void algPipeline(String scene, ModelExecPipeLine modelExecPipeLine, String task, String tag, Object[] objects) {
        List<IAlgListener> listeners = mAlgListeners.get(scene);
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        for (IAlgListener listener: listeners
        ) {
            listener.algPipeline(modelExecPipeLine, task, tag, objects);
        }
    }

    /**
     * 执行断言DSL
     */
    public boolean executeAssertDsl(String dsl, Map<String, Object> classCatch, int preSeconds) throws Exception {
        // Bad or missing input yields false rather than an exception; preSeconds of 0 passes this
        // check.
        if (TextUtils.isEmpty(dsl) || null == classCatch || (!classCatch.containsKey("assertType") || !classCatch.containsKey("assertKey")) || preSeconds < 0) {
            return false;
        }

        // The stored assertType must be an Integer, because any other type fails this cast.
        int assertType = (int) classCatch.get("assertType");
        String assertKey = (String) classCatch.get("assertKey");

        // One slot per assertType, and only the slot matching the type is filled. For example,
        // with assertType 2 only assert[2] holds a value and assert[0] and assert[1] stay null, so
        // the DSL must index the matching slot.
        Object[] assertArgs = new Object[3];
        Object assertValue;
        // Type 0 reads the report-content feature keyed "case_data_report_content_" plus
        // assertKey, looked up with preSeconds, and throws AssertFail if nothing is found.
        if (assertType == 0) {
            assertValue = FeatureManager.getInstance().getNewFeatureByTime("case_data_report_content_" + assertKey, preSeconds);
            if (assertValue == null) {
                throw new Exception("AssertFail:对应时间段内未上报(linkType):" + assertKey);
            }
        } else if (assertType == 1) {
            assertValue = FeatureManager.getInstance().getNewFeatureByTime(assertKey, preSeconds);
            // When the pool's entry for the key is a BaseFeatureProvider, the value is wrapped
            // into a one-element array, so the DSL sees an array for those features.
            if (assertValue != null && FeaturePool.getFeature(assertKey) instanceof BaseFeatureProvider == true) {
                assertValue = new Object[]{assertValue};
            }
            if (assertValue == null) {
                throw new Exception("AssertFail:对应时间段内未产生特征(featureKey):" + assertKey);
            }
        } else if (assertType == 2) {
            assertValue = FeatureManager.getInstance().getNewFeatureByTime("case_data_report_event_" + assertKey, preSeconds);
            if (assertValue == null) {
                throw new Exception("AssertFail:对应时间段内未产生触达事件(eventKey):" + assertKey);
            }
        } else {
            // An unknown assertType returns false instead of throwing.
            assertValue = null;
            return false;
        }

        assertArgs[assertType] = ResultMaps.wrap(assertValue, assertKey);

        // Exposes the array to the evaluator under the name "assert".
        Map assertMap = new ArrayMap<>();
        assertMap.put("assert", assertArgs);
        Evaluator evaluator = new RpnEvaluator(assertMap);

        // Each call replaces the functions on the shared OperatorSet.defaultOperator entries, and
        // the change stays in effect for any later evaluation that uses that table. Two Numbers
        // compare as doubles, and a Number on the left with a String on the right parses the
        // string. For example, 5 == "5.0" is true, while "5" == 5 falls through to Objects.equals
        // and is false.
        OperatorSet.defaultOperator.get("==").function = new JavaInterface() {
            @Override
            public String name() {
                return "equal";
            }

            @Override
            public boolean paramsCheck(Object[] params) {
                // Each operator accepts exactly two operands.
                if (params == null || params.length != 2) {
                    return false;
                }
                return true;
            }

            @Override
            public Object call(Object[] args) throws Exception {
                if (args[0] instanceof Number && args[1] instanceof Number) {
                    return ((Number) args[0]).doubleValue() == ((Number) args[1]).doubleValue();
                } else if (args[0] instanceof Number && args[1] instanceof String) {
                    return ((Number) args[0]).doubleValue() == Double.parseDouble((String) args[1]);
                } else {
                    return Objects.equals(args[0], args[1]);
                }
            }
        };

        // Uses the same type rules as "==" with the result negated.
        OperatorSet.defaultOperator.get("!=").function = new JavaInterface() {
            @Override
            public String name() {
                return "unequal";
            }

            @Override
            public boolean paramsCheck(Object[] params) {
                if (params == null || params.length != 2) {
                    return false;
                }
                return true;
            }

            @Override
            public Object call(Object[] args) throws Exception {
                if (args[0] instanceof Number && args[1] instanceof Number) {
                    return ((Number) args[0]).doubleValue() != ((Number) args[1]).doubleValue();
                } else if (args[0] instanceof Number && args[1] instanceof String) {
                    return ((Number) args[0]).doubleValue() != Double.parseDouble((String) args[1]);
                } else {
                    return !Objects.equals(args[0], args[1]);
                }
            }
        };

        // Ordering only handles a Number on the left; any other pairing returns defaultResult().
        OperatorSet.defaultOperator.get(">").function = new JavaInterface() {
            @Override
            public String name() {
                return "greaterThan";
            }

            @Override
            public boolean paramsCheck(Object[] params) {
                if (params == null || params.length != 2) {
                    return false;
                }
                return true;
            }

            @Override
            public Object call(Object[] args) throws Exception {
                if (args[0] instanceof Number && args[1] instanceof Number) {
                    return ((Number) args[0]).doubleValue() > ((Number) args[1]).doubleValue();
                } else if (args[0] instanceof Number && args[1] instanceof String) {
                    return ((Number) args[0]).doubleValue() > Double.parseDouble((String) args[1]);
                } else {
                    return defaultResult();
                }
            }
        };

        // A Number on the left compared with a non-numeric String throws NumberFormatException
        // from Double.parseDouble.
        OperatorSet.defaultOperator.get(">=").function = new JavaInterface() {
            @Override
            public String name() {
                return "greaterOrEqualThan";
            }

            @Override
            public boolean paramsCheck(Object[] params) {
                if (params == null || params.length != 2) {
                    return false;
                }
                return true;
            }

            @Override
            public Object call(Object[] args) throws Exception {
                if (args[0] instanceof Number && args[1] instanceof Number) {
                    return ((Number) args[0]).doubleValue() >= ((Number) args[1]).doubleValue();
                } else if (args[0] instanceof Number && args[1] instanceof String) {
                    return ((Number) args[0]).doubleValue() >= Double.parseDouble((String) args[1]);
                } else {
                    return defaultResult();
                }
            }
        };

        // Uses the same type rules as ">" with the comparison reversed.
        OperatorSet.defaultOperator.get("<").function = new JavaInterface() {
            @Override
            public String name() {
                return "lessThan";
            }

            @Override
            public boolean paramsCheck(Object[] params) {
                if (params == null || params.length != 2) {
                    return false;
                }
                return true;
            }

            @Override
            public Object call(Object[] args) throws Exception {
                if (args[0] instanceof Number && args[1] instanceof Number) {
                    return ((Number) args[0]).doubleValue() < ((Number) args[1]).doubleValue();
                } else if (args[0] instanceof Number && args[1] instanceof String) {
                    return ((Number) args[0]).doubleValue() < Double.parseDouble((String) args[1]);
                } else {
                    return defaultResult();
                }
            }
        };

        OperatorSet.defaultOperator.get("<=").function = new JavaInterface() {
            @Override
            public String name() {
                return "lessOrEqualThan";
            }

            @Override
            public boolean paramsCheck(Object[] params) {
                if (params == null || params.length != 2) {
                    return false;
                }
                return true;
            }

            @Override
            public Object call(Object[] args) throws Exception {
                if (args[0] instanceof Number && args[1] instanceof Number) {
                    return ((Number) args[0]).doubleValue() <= ((Number) args[1]).doubleValue();
                } else if (args[0] instanceof Number && args[1] instanceof String) {
                    return ((Number) args[0]).doubleValue() <= Double.parseDouble((String) args[1]);
                } else {
                    return defaultResult();
                }
            }
        };

        Object result;
        try {
            // Any Throwable is logged and rethrown as an Exception prefixed "AssertFail:", so
            // callers only see that one form.
            result = evaluator.evaluate(dsl).value;
        } catch (Throwable e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
            throw new Exception("AssertFail:" + e.toString());
        }

        // A non-Boolean result, such as a number, is reported by exception rather than treated as
        // false.
        if (!(result instanceof Boolean)) {
            throw new Exception("AssertFail:断言结果非Boolean " + result);
        }

        return (boolean) result;
    }

    /**
     * 校验算法模型判定
     */
    public void verifyAlgModelJudge(String algModelInfo) {
        if (!isDebug()) {
            return;
        }
        if (null != mAlgModelVerify) {
            mAlgModelVerify.verifyAlgModelJudge(algModelInfo);
        }
    }

    /**
     * 查询算法模型信息
     */
    public String queryModelInfo(String algModelName) {
        // Returns "" outside debug mode but null when the verifier is missing, so there are two
        // different empty results.
        if (!isDebug()) {
            return "";
        }
        if (null != mAlgModelVerify) {
            return mAlgModelVerify.queryModelInfo(algModelName);
        }

        return null;
    }

    /**
     * 记录日志
     */
    public void log(String causeTag, int logLv, String scene, ModelExecPipeLine modelExecPipeLine, String task, Object... ext) {
        // Stages not handled by the switch keep the bare task text as the message.
        String crl = task;
        int cost = -1;
        // A null modelExecPipeLine throws NullPointerException at this enum switch.
        switch (modelExecPipeLine) {
            case SCRIPT_EXEC_EXCEPTION_CHECK:
            case SCRIPT_EXEC_EXCEPTION_OP_CHECK:
                // Without ext the message is empty, which suppresses LogUtils output below, but
                // listeners still receive it in debug mode.
                if (ext == null || ext.length < 1) {
                    crl = "";
                    break;
                }
                // The message includes scene, task and stack trace only when ext[0] is a
                // Throwable; otherwise it is empty.
                if (ext[0] instanceof Throwable) {
                    crl = "场景：" + scene + "，任务：" + task + "，发生异常：" + Log.getStackTraceString((Throwable) ext[0]);
                } else {
                    crl = "";
                }
                break;
            case START_DSL_EXEC_EXCEPTION_CHECK:
            case END_DSL_EXEC_EXCEPTION_CHECK:
                if (ext == null || ext.length < 1) {
                    crl = "";
                    break;
                }
                if (ext[0] instanceof Throwable) {
                    crl = task + " " + Log.getStackTraceString((Throwable) ext[0]);
                } else {
                    crl = "";
                }
                break;
            case SCRIPT_EXEC_TIME_CONSUME:
                if (ext == null || ext.length < 1) {
                    crl = "";
                    break;
                }
                // ext[0] must be a boxed Integer. For example, task "run" with ext[0] = 35 gives
                // "run 35ms" and cost 35.
                if (ext[0] instanceof Integer) {
                    crl = task + " " + (int) ext[0] + "ms";
                    cost = (int) ext[0];
                } else {
                    crl = "";
                }
                break;
            case CONFIG_JUDGE_CONDITION_NOT_MEET:
            case CONFIG:
                // Scene and task are joined with no separator.
                crl = scene + task;
                break;
        }

        // Timing messages never go to LogUtils; they only reach listeners, the log config and the
        // feature cache.
        if (ModelExecPipeLine.SCRIPT_EXEC_TIME_CONSUME != modelExecPipeLine) {
            if (!TextUtils.isEmpty(crl)) {
                // Only DEBUG and ERROR levels are written, so other levels such as Log.INFO are
                // dropped.
                switch (logLv) {
                    case Log.DEBUG:
                        LogUtils.d(causeTag, crl);
                        break;
                    case Log.ERROR:
                        LogUtils.e(causeTag, crl);
                        break;
                }
            }
        }

        if (!isDebug()) {
            return;
        }

        algPipeline(scene, modelExecPipeLine, task, crl, ext);

        if (null != mLogConfig) {
            mLogConfig.print(scene, modelExecPipeLine, crl);
        }

        // Skips cost values of 0 and the initial -1. For example, scene "s", task "run" and cost
        // 35 cache 35 under "s_run_time_consuming".
        if (cost > 0) {
            FeatureManager.getInstance().cacheNewFeature(scene + "_" + task + "_time_consuming", cost, 1000L);
        }
    }

    /**
     * 记录特征读写操作日志
     */
    public void recordFeatureOP(String rwr, String key, Object[] ext) {
        if (!isDebug()) {
            return;
        }
        MatrixVerifyCollector.getInstance().collect(rwr, key, ext);
    }

    /**
     * 记录执行异常判定DSL逻辑日志
     */
    public void logDslException(Throwable e) {
        if (!isDebug()) {
            return;
        }
        String output = "";
        // Records the exception's own message only when the exception has a cause; otherwise it
        // records an empty string.
        if (null != e && null != e.getCause()) {
            output = e.getMessage();
        }
        if (null != mDslLogRecord) {
            mDslLogRecord.log(output);
        }
    }

    /**
     * 记录执行异常判定DSL逻辑日志
     */
    public void logDslException(String out) {
        if (!isDebug()) {
            return;
        }
        if (null != mDslLogRecord) {
            mDslLogRecord.log(out);
        }
    }

    /**
     * 查询执行异常判定DSL逻辑日志
     */
    public String queryDslException() {
        if (!isDebug()) {
            return "";
        }
        if (null != mDslLogRecord) {
            return mDslLogRecord.query();
        }
        return "";
    }

    /**
     * 设置DEBUG模式
     */
    public void setDebug(boolean isDebug) {
        // Writes the static field, so the flag applies to every caller of the singleton.
        mIsDebug = isDebug;
    }

    /**
     * Creates the scene's list on first registration; duplicates are not checked, so a listener
     * added twice is called twice.
     */
    public void registerAlgListener(String scene, IAlgListener algListener) {
        List<IAlgListener> algListeners = mAlgListeners.get(scene);
        if (algListeners == null) {
            algListeners = new ArrayList<>();
            mAlgListeners.put(scene, algListeners);
        }
        algListeners.add(algListener);
    }

    /**
     * Removes only the first entry that is the same object, and the scene key stays in the map
     * even when its list becomes empty.
     */
    public void unRegisterAlgListener(String scene, IAlgListener algListener) {
        List<IAlgListener> algListeners = mAlgListeners.get(scene);
        if (algListeners == null) {
            return;
        }
        Iterator<IAlgListener> iterator = algListeners.iterator();
        while (iterator.hasNext()) {
            if (algListener == iterator.next()) {
                iterator.remove();
                break;
            }
        }
    }

    public void registerLogConfig(ILogConfig logConfig) {
        mLogConfig = logConfig;
    }

    public void unregisterLogConfig() {
        mLogConfig = null;
    }
}
